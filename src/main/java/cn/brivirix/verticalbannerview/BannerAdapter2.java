/*
 * Holds a list of items for a vertical banner view, reports zero items for a null list, and leaves
 * view creation and binding to subclasses.
 */
package cn.brivirix.verticalbannerview;

import android.view.View;

import java.util.List;

public abstract class BannerAdapter2<T> {
	private List<T> items;
	interface Listener{}
	public BannerAdapter2(List<T> items){
		this.items=items;
	}
	public int getCount(){
		return items==null?0:items.size();
	}

	public T getItem(int index){
		return items.get(index);
	}
	public abstract View createView(VerticalBannerView parent);
	public abstract void bindView(View itemView, T item);
	void setListener(Listener listener){}
}
