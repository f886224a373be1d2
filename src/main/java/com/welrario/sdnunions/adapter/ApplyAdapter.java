/*
 * Feeds a list of Applys records grouped by month. Each row shows the union name, a coloured
 * status dot chosen from the state code, a type label chosen from the step, and a month header
 * only where the month changes from the row above. Rows reuse their inflated views through a
 * ViewHolder kept in the view's tag. Tapping the count view opens MemberListActivity with the
 * record's UnionID and step.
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

import com.welrario.sdnunions.MemberListActivity;
import com.welrario.sdnunions.R;
import com.welrario.sdnunions.entity.Applys;
import com.welrario.sdnunions.slidingmenu.SlidingFragmentActivity;
import com.welrario.sdnunions.utils.DateUtil2;

import java.util.ArrayList;
import java.util.List;

public class ApplyAdapter extends BaseAdapter {
	private SlidingFragmentActivity mContext;
	private List<Applys> mList;
	private LayoutInflater mInflater;

	private String App_url;

	/**
	 * The given list is kept by reference, and a null list is replaced with an empty one, so
	 * getCount and getItem always work on a non-null list.
	 */
	public ApplyAdapter(SlidingFragmentActivity context, List<Applys> list) {
		mContext = context;
		mList = list;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (mList == null) {
			mList = new ArrayList<Applys>();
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
		// The item id is simply the position.
		return arg0;
	}

	@Override
	public View getView(final int position, View view, ViewGroup arg2) {
		ViewHolder holder = null;
		// Only a fresh row is inflated and has its child views looked up; a recycled row gets its
		// cached holder back from the tag.
		if (view == null) {
			holder = new ViewHolder();
			view = mInflater.inflate(R.layout.item_list_apply, null);
			holder.apply_name = (TextView) view.findViewById(R.id.apply_name);
			holder.apply_time = (TextView) view.findViewById(R.id.apply_time);
			holder.apply_statue = (ImageView) view
					.findViewById(R.id.apply_statue);
			holder.apply_type = (TextView) view.findViewById(R.id.apply_type);
			holder.apply_type2 = (TextView) view.findViewById(R.id.apply_type2);
			holder.apply_nums = (TextView) view.findViewById(R.id.apply_nums);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		holder.bean = mList.get(position);
		holder.apply_name.setText(holder.bean.getUnionName());

		// The count view is reset to visible first, because a recycled row may have been hidden by
		// the state check further down.
		holder.apply_nums.setVisibility(View.VISIBLE);

		// Keeps the first seven characters, the yyyy-MM part of a yyyy-MM-dd value; when the
		// string is seven characters or fewer, currentTime keeps its earlier value, which is null
		// on a fresh holder.
		if (holder.bean.getCreateTime().length() > 7) {

			holder.currentTime = holder.bean.getCreateTime().substring(0, 7);
		}
		// Show the month header only when the month differs from the previous item
		if (position > 0) {
			if (mList.get(position - 1).getCreateTime().length() > 7) {
				holder.lastTime = mList.get(position - 1).getCreateTime().substring(0, 7);
			}
			// The header appears only when compareDateString returns a positive value; zero or a
			// negative value hides it.
			if (DateUtil2.compareDateString(holder.currentTime, holder.lastTime) > 0) {
				holder.apply_time.setVisibility(View.VISIBLE);
				// The hyphen in the yyyy-MM prefix becomes 年 and 月 is added at the end.
				holder.apply_time.setText(holder.currentTime.replace("-", "年") + "月");
			} else {
				holder.apply_time.setVisibility(View.GONE);
			}
		} else {
			// The first row always shows a header, since there is no earlier month to compare
			// against.
			holder.apply_time.setVisibility(View.VISIBLE);
			holder.apply_time.setText(holder.currentTime.replace("-", "年") + "月");
		}

		// Colour comes from the tens digit of a two-digit state, or from the state itself when it
		// is 1 to 4. For example, state 21 gives 21/10 = 2, which is green, and so does state 2. A
		// state matching no branch leaves the dot as the recycled row had it.
		if (holder.bean.getState() / 10 == 1 || holder.bean.getState() == 1) {
			holder.apply_statue.setImageDrawable(mContext.getResources()
					.getDrawable(R.drawable.point_grey));
		} else if (holder.bean.getState() / 10 == 2
				|| holder.bean.getState() == 2) {
			holder.apply_statue.setImageDrawable(mContext.getResources()
					.getDrawable(R.drawable.point_green));
		} else if (holder.bean.getState() / 10 == 3
				|| holder.bean.getState() == 3) {
			holder.apply_statue.setImageDrawable(mContext.getResources()
					.getDrawable(R.drawable.point_red));
		} else if (holder.bean.getState() / 10 == 4
				|| holder.bean.getState() == 4) {
			holder.apply_statue.setImageDrawable(mContext.getResources()
					.getDrawable(R.drawable.point_yellow));
		}

		// A units digit of 0, such as in 0, 10 or 20, hides the count view; otherwise it stays
		// visible because of the reset above.
		if (holder.bean.getState() % 10 == 0) {
			holder.apply_nums.setVisibility(View.GONE);
		}

		// Step 1 shows one type label, and any other step value shows the other.
		if (holder.bean.getStep() == 1) {
			holder.apply_type.setText("申请建会");
		} else {
			holder.apply_type.setText("两会选举");
		}

		holder.apply_type2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

			}
		});
		holder.apply_nums.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The record is read through mList.get(position) at click time, using the position
				// captured when the row was bound; the step is sent as a String extra.
				Intent i = new Intent(mContext, MemberListActivity.class);
				i.putExtra("UnionID", mList.get(position).getUnionID());
				i.putExtra("intStep", String.valueOf(mList.get(position).getStep()));
				mContext.startActivity(i);
			}
		});
		return view;
	}

	/**
	 * Holds a row's child views together with the two month strings, which stay with the holder
	 * across rebinds of a recycled row.
	 */
	static class ViewHolder {
		Applys bean;
		TextView apply_name;
		TextView apply_time;
		ImageView apply_statue;
		TextView apply_type;
		TextView apply_type2;
		TextView apply_nums;
		String currentTime;
		String lastTime;
	}
}
