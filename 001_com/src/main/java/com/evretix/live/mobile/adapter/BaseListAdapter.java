/*
 * Base for list adapters that keep their rows in their own list, items. The setters copy the given
 * elements into items and call notifyDataSetChanged so the bound view redraws. Subclasses supply
 * getView and read items directly.
 */
package com.evretix.live.mobile.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 基本适配器
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

	protected Context context;
	protected List<T> items = new ArrayList<T>();
	
	public BaseListAdapter(Context context){
		this.context = context;
	}

	public BaseListAdapter(Context context, List<T> datas) {
		this.context = context;
		items.clear();
		items.addAll(datas);
		this.notifyDataSetChanged();
	}

	public void setItems(List<T> datas) {
		items.clear();
		items.addAll(datas);
		this.notifyDataSetChanged();
	}
	
	/**
	 * A null or empty array is ignored, so the current rows stay; clear is the way to empty the
	 * list.
	 */
	public void setItemsArray(T[] ts) {
		if (ts != null && ts.length > 0) {
			this.setItems(Arrays.asList(ts));
		}
	}
	
	public void clear(){
		items.clear();
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public T getItem(int position) {
		return items != null ? items.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
