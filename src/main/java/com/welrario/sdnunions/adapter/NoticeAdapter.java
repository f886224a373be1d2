/*
 * Feeds a list of Notices records, showing each title and a creation time formatted by
 * DateUtil.getDateFromTString. Rows are recycled through a ViewHolder kept in the view tag. Each
 * bind sets a new click listener on the whole row that opens DetailNoticeActivity, passing the
 * notice's ID, title, contents, CreateTime and AddedBy as extras.
 */
package com.welrario.sdnunions.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrario.sdnunions.R;
import com.welrario.sdnunions.entity.Notices;
import com.welrario.sdnunions.notice.DetailNoticeActivity;
import com.welrario.sdnunions.utils.DateUtil;

import java.util.ArrayList;
import java.util.List;

public class NoticeAdapter extends BaseAdapter {
	private Context mContext;
	private List<Notices> mList;
	private LayoutInflater mInflater;

	private String App_url;

	/**
	 * A null list becomes an empty one, so the adapter shows no rows instead of failing in
	 * getCount.
	 */
	public NoticeAdapter(Context context, List<Notices> list) {
		mContext = context;
		mList = list;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (mList == null) {
			mList = new ArrayList<Notices>();
		}

	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int arg0) {
		return mList.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(final int position, View view, ViewGroup arg2) {
		ViewHolder holder = null;
		// Only a fresh view is inflated and has its children looked up; a recycled view brings its
		// holder back from the tag.
		if (view == null) {
			holder = new ViewHolder();
			view = mInflater.inflate(R.layout.item_list_notice, null);
			holder.tv_title = (TextView) view.findViewById(R.id.not_title);
			holder.tv_time = (TextView) view.findViewById(R.id.not_time);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		holder.bean = mList.get(position);
		holder.tv_title.setText(holder.bean.getTitle());
		holder.tv_time.setText(DateUtil.getDateFromTString(holder.bean.getCreateTime()));

		// The listener is replaced on every bind, so a recycled row opens the notice at its
		// current position rather than the one it first showed.
		view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// All five extras are read from the list at click time, not copied when the row is
				// bound.
				Intent i = new Intent(mContext, DetailNoticeActivity.class);
				i.putExtra("NoticeID", mList.get(position).getID());
				i.putExtra("Title", mList.get(position).getTitle());
				i.putExtra("Contents", mList.get(position).getContents());
				i.putExtra("CreateTime", mList.get(position).getCreateTime());
				i.putExtra("AddedBy", mList.get(position).getAddedBy());
				mContext.startActivity(i);
			}
		});

		return view;
	}

	static class ViewHolder {
		Notices bean;
		TextView tv_title;
		TextView tv_time;
		ImageView img_BG;
	}
}
