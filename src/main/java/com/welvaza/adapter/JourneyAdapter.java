/*
 * Adapter that turns a list of Orders into trip rows for a list view. Each row shows the order
 * time, start and end, a state icon and label, and, depending on the state code, the price, a
 * divider, a reservation icon or the rating stars. Rows are recycled through a ViewHolder stored
 * in the view's tag, so every state branch sets the visibility of each optional view itself.
 * addAll appends and refreshes; clear only empties the list.
 */
package com.welvaza.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvaza.R;
import com.welvaza.entity.Order;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class JourneyAdapter extends BaseAdapter {
    /**
     * Holds the caller's list itself when one is given, so changes made through addAll and clear
     * also touch that list.
     */
    private List<Order> orderList;
    private LayoutInflater inflater;
    /**
     * Shared formatter for the row time, month-day and 24-hour.
     */
    DateFormat format = new SimpleDateFormat("MM-dd HH:mm");

    /**
     * A null list is replaced by an empty one, so getCount returns 0 instead of failing.
     */
    public JourneyAdapter(Context context, List<Order> orderList) {
        if (orderList != null) {
            this.orderList = orderList;
        } else {
            this.orderList = new ArrayList<>();
        }

        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return this.orderList.size();
    }

    @Override
    public Order getItem(int position) {
        return this.orderList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the order's own id rather than its position.
        return this.orderList.get(position).getId();
    }

    /**
     * Builds a row or reuses convertView, then writes every field for the order at this position.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // Only a fresh row inflates the layout and looks up its views; a recycled row gets them
        // back from its tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.layout_journey_item, null);
            holder = new ViewHolder();
            holder.tvTime = convertView.findViewById(R.id.item2_time);
            holder.tvState = convertView.findViewById(R.id.item2_state);
            holder.tvMoney = convertView.findViewById(R.id.item2_money);
            holder.tvStart = convertView.findViewById(R.id.item2_start);
            holder.tvEnd = convertView.findViewById(R.id.item2_end);
            holder.imgState = convertView.findViewById(R.id.item2_img_state);
            holder.llStar = convertView.findViewById(R.id.ll_star);
            holder.imgStar1 = convertView.findViewById(R.id.item2_star1);
            holder.imgStar2 = convertView.findViewById(R.id.item2_star2);
            holder.imgStar3 = convertView.findViewById(R.id.item2_star3);
            holder.imgStar4 = convertView.findViewById(R.id.item2_star4);
            holder.imgStar5 = convertView.findViewById(R.id.item2_star5);
            holder.xian = convertView.findViewById(R.id.item2_xian);
            holder.imgYuyueIcn = convertView.findViewById(R.id.item2_yuyue_icn);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Order o = getItem(position);
        String stateStr = "";
        int srcId = 0;
        // time_order is seconds as a decimal string; multiplying by 1000L widens to long, so 1000
        // seconds becomes 1,000,000 ms.
        String date = format.format(new Date(Integer.parseInt(o.getTime_order()) * 1000L));
        holder.tvTime.setText("" + date);
        holder.tvStart.setText("" + o.getStart());
        holder.tvEnd.setText("" + o.getEnd());
        // Codes 2, 3, 7, 8 and 9 each pick an icon and label. Any other code leaves srcId at 0 and
        // the label empty, so the row shows no state icon.
        switch (o.getState()) {
            case 2:// 待出发
                holder.llStar.setVisibility(View.GONE);
                srcId = R.mipmap.daichufa_x;
                stateStr = "待出发";
                holder.tvMoney.setVisibility(View.GONE);
                holder.xian.setVisibility(View.GONE);
                // Only a type 1 order in state 2 shows the reservation icon.
                if (o.getType() == 1) {
                    holder.imgYuyueIcn.setVisibility(View.VISIBLE);
                } else {
                    holder.imgYuyueIcn.setVisibility(View.GONE);
                }
                break;
            case 3:// 已取消
                holder.llStar.setVisibility(View.GONE);
                srcId = R.mipmap.cancel_x;
                stateStr = "已取消";
                holder.tvMoney.setVisibility(View.GONE);
                holder.xian.setVisibility(View.GONE);
                holder.imgYuyueIcn.setVisibility(View.GONE);
                break;
            case 7:// 待支付
                holder.llStar.setVisibility(View.GONE);
                srcId = R.mipmap.daizhifu_x;
                stateStr = "待支付";
                // Price is shown only for states 7 and 8, together with the divider, e.g. a
                // pay_money of 25 reads "￥25元".
                holder.tvMoney.setText("￥" + o.getPay_money() + "元");
                holder.tvMoney.setVisibility(View.VISIBLE);
                holder.xian.setVisibility(View.VISIBLE);
                holder.imgYuyueIcn.setVisibility(View.GONE);
                break;
            case 8:// 已完成
                // Unlike the other states, this one does not hide the stars right away; whether
                // they show depends on the comment below.
                srcId = R.mipmap.yiwancheng_x1;
                /**已评价时按分值1-5设置五角星*/
                holder.llStar.setVisibility(View.GONE);
                if(o.getComments() != null) {
                	int tars = o.getComments().getTar();
                	// Stars are shown only for a score from 1 to 5, emptied first for a recycled row.
                	// A null comment or a score of 0 or less keeps them hidden.
                	if(tars > 0) {
                		holder.llStar.setVisibility(View.VISIBLE);
                		holder.imgStar1.setImageResource(R.drawable.star_empty);
                		holder.imgStar2.setImageResource(R.drawable.star_empty);
                		holder.imgStar3.setImageResource(R.drawable.star_empty);
                		holder.imgStar4.setImageResource(R.drawable.star_empty);
                		holder.imgStar5.setImageResource(R.drawable.star_empty);
            			if(tars == 1) {
            				holder.imgStar1.setImageResource(R.mipmap.manxing_x);
            			} else if(tars == 2) {
            				holder.imgStar1.setImageResource(R.mipmap.manxing_x);
            				holder.imgStar2.setImageResource(R.mipmap.manxing_x);
            			} else if(tars == 3) {
            				holder.imgStar1.setImageResource(R.mipmap.manxing_x);
            				holder.imgStar2.setImageResource(R.mipmap.manxing_x);
            				holder.imgStar3.setImageResource(R.mipmap.manxing_x);
            			} else if(tars == 4) {
            				holder.imgStar1.setImageResource(R.mipmap.manxing_x);
            				holder.imgStar2.setImageResource(R.mipmap.manxing_x);
            				holder.imgStar3.setImageResource(R.mipmap.manxing_x);
            				holder.imgStar4.setImageResource(R.mipmap.manxing_x);
            			} else if(tars == 5) {
            				holder.imgStar1.setImageResource(R.mipmap.manxing_x);
            				holder.imgStar2.setImageResource(R.mipmap.manxing_x);
            				holder.imgStar3.setImageResource(R.mipmap.manxing_x);
            				holder.imgStar4.setImageResource(R.mipmap.manxing_x);
            				holder.imgStar5.setImageResource(R.mipmap.manxing_x);
            			}
            		}
                }
                stateStr = "已完成";
                holder.tvMoney.setText("￥" + o.getPay_money() + "元");
                holder.tvMoney.setVisibility(View.VISIBLE);
                holder.xian.setVisibility(View.VISIBLE);
                holder.imgYuyueIcn.setVisibility(View.GONE);
                break;
            case 9:// 行程中
                holder.llStar.setVisibility(View.GONE);
                srcId = R.mipmap.xingshzhong_x;
                stateStr = "行程中";
                holder.tvMoney.setVisibility(View.GONE);
                holder.xian.setVisibility(View.GONE);
                holder.imgYuyueIcn.setVisibility(View.GONE);
                break;
        }

        // setImageResource(0) clears the icon for unmatched states.
        holder.imgState.setImageResource(srcId);
        holder.tvState.setText(stateStr);

        return convertView;
    }

    /**
     * A null argument is ignored; otherwise the new orders go to the end and the list redraws.
     */
    public void addAll(List<Order> units) {
        if (units != null) {
            this.orderList.addAll(units);
            notifyDataSetChanged();
        }
    }

    /**
     * Empties the list without calling notifyDataSetChanged; the view catches up on the next
     * notify, such as the one addAll sends.
     */
    public void clear() {
        this.orderList.clear();
    }

    /**
     * Caches a row's view lookups so getView does not search the layout again.
     */
    class ViewHolder {
        TextView tvTime;
        TextView tvState;
        TextView tvMoney;
        TextView tvStart;
        TextView tvEnd;
        ImageView imgState;
        LinearLayout llStar;
        ImageView imgStar1;
        ImageView imgStar2;
        ImageView imgStar3;
        ImageView imgStar4;
        ImageView imgStar5;
        TextView xian;
        ImageView imgYuyueIcn;
    }
}
