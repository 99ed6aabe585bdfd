/*
 * Collects one filter value from three text fields and hands it back to the calling activity as a
 * result. When a field gains focus, the other two are cleared, so normally only one holds text.
 * Tapping the filter image reads the fields in the order txtPlaka, txtSeferNo, txtPnrNo and
 * returns the first non-empty value with type code 1, 2 or 3. If all three are empty, a snackbar
 * is shown and the screen stays open.
 */
package com.tornenia.atlasyazilim.metroradar.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.tornenia.atlasyazilim.metroradar.BaseActivity;
import com.tornenia.atlasyazilim.metroradar.R;

public class FilterActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener {

    private EditText txtPlaka, txtPnrNo, txtSeferNo;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.filter);

        final ImageView iv_buttonFilter = findViewById(R.id.iv_buttonFilter);
        txtPlaka = findViewById(R.id.txtPlaka);
        txtPnrNo = findViewById(R.id.txtPnrNo);
        txtSeferNo = findViewById(R.id.txtSeferNo);

        iv_buttonFilter.setOnClickListener(this);
        txtPlaka.setOnFocusChangeListener(this);
        txtPnrNo.setOnFocusChangeListener(this);
        txtSeferNo.setOnFocusChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        // Trimming makes whitespace-only input count as empty, and upper-casing normalises case,
        // so " 34abc " is sent as "34ABC".
        String plaka = txtPlaka.getText().toString().trim().toUpperCase();
        String seferNo = txtSeferNo.getText().toString().trim().toUpperCase();
        String pnrNo = txtPnrNo.getText().toString().trim().toUpperCase();

        // The order gives the priority if more than one field has text: with txtPlaka "X" and
        // txtPnrNo "Y" filled, only "X" is sent, with type 1.
        if (!plaka.isEmpty()) {
            intentSend(plaka,1);

        } else if (!seferNo.isEmpty()) {
            intentSend(seferNo,2);

        } else {
            if (!pnrNo.isEmpty()) {
                intentSend(pnrNo,3);
            } else {
                showSnackbar(getString(R.string.enfazlaBiralaniDoldur), 1);
            }
        }
    }

    /**
     * Returns the value under "filterData" and its code under "type" with RESULT_OK, then closes,
     * so the caller receives both in its activity result.
     */
    private void intentSend(String filterData,int type) {
        Intent data = new Intent();
        data.putExtra("filterData", filterData);
        data.putExtra("type", type);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Only gaining focus clears the other fields; losing focus leaves every field as it is.
        switch (v.getId()) {
            case R.id.txtPlaka:
                if (hasFocus) {
                    txtSeferNo.setText("");
                    txtPnrNo.setText("");
                }
                break;

            case R.id.txtSeferNo:
                if (hasFocus) {
                    txtPlaka.setText("");
                    txtPnrNo.setText("");
                }
                break;

            case R.id.txtPnrNo:
                if (hasFocus) {
                    txtPlaka.setText("");
                    txtSeferNo.setText("");
                }
                break;
        }

    }
}
