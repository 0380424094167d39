/*
 * Holds one header row of a RecyclerView list: the constructor binds the header text view from the
 * row, and setText and setWidth apply directly to it.
 */
package com.zenredor.ui;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zenredor.R;

public class ListHeaderHolder extends RecyclerView.ViewHolder {

    @Bind(R.id.item_header_text_tv)
    TextView header;

    public ListHeaderHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
    }

    public void setText(String headerText) {
        header.setText(headerText);
    }

    public void setWidth(int width) {
        header.setWidth(width);
    }
}
