package com.zenredor.util.legacy;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

/**
 * Base for the older list adapters: keeps the context and an inflater for it.
 */
public abstract class BaseAdapterNew extends BaseAdapter {

	private final Context context;
	protected LayoutInflater inflater;

	public BaseAdapterNew(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	public Context getContext() {
		return context;
	}
}
