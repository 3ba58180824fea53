/*
 * Binds a list of card items to rows inflated from one layout, and reuses rows through a holder
 * kept in each row's tag. Each row shows the venue name, the gift, the distance in km, the logo
 * and a segmented points bar sized from the screen width. When an item is marked redeemed, a
 * redeem icon replaces the bar. The constructor creates one click listener that every redeem icon
 * shares. It reads the row position from the icon's tag and hands that item to the tabs activity's
 * redeem method.
 */
package com.pribedor.snapp.customComponents;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pribedor.snapp.R;
import com.pribedor.snapp.activities.TabsActivity;
import com.pribedor.snapp.beans.CardItem;
import com.pribedor.snapp.utils.S;
import com.fendatra.util.fonts.FontProvider;
import com.fendatra.util.fonts.FontUtils;
import com.fendatra.util.ui.ImageViewLoading;

import java.util.ArrayList;

public class CardsListAdapter extends BaseAdapter {

    ArrayList<CardItem> cardItems;

    int screenheight;
    int screenwidth;

    Context mContext;
    LayoutInflater mInflator;
    FontProvider fp;
    Activity act;

    /**
     * Swaps in the new list and calls notifyDataSetChanged, so the list view asks getCount again
     * and rebinds the visible rows.
     */
    public void setCardItems(ArrayList<CardItem> cardItems) {
        this.cardItems = cardItems;
        notifyDataSetChanged();
    }

    /**
     * The tabsActivity argument is kept only by the click listener below; context is used here to
     * get the layout inflater.
     */
    public CardsListAdapter(ArrayList<CardItem> cardItems, Context context,
                            Activity act, FontProvider fp, int screenwidth, int screenheight,TabsActivity tabsActivity) {
        this.cardItems = cardItems;
        this.screenwidth = screenwidth;
        this.screenheight = screenheight;
        this.fp = fp;
        this.act = act;
        this.mContext = context;
        mInflator = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // The cast to Integer depends on getView setting each redeem icon's tag to its row
        // position before the icon can be clicked.
        theOnClickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				tabsActivity.redeem(getItem((Integer)v.getTag()));

			}

        };

    }

    /**
     * Caches the child views of one row, so the findViewById lookups run only when a row is first
     * inflated.
     */
    private static class Holder {

        TextView venuename;
        TextView gift;
        TextView distance;
        PointsBar bar;

        LinearLayout linear;

        ImageViewLoading iv;

        ImageView redeem;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows.
        return (cardItems == null) ? 0 : cardItems.size();
    }

    @Override
    public CardItem getItem(int position) {
        return cardItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        Holder holder;

        // A new row is inflated, its children are looked up, and the shared listener and fonts are
        // attached once. A recycled row takes its holder from the tag instead.
        if (convertView == null) {

            convertView = mInflator.inflate(R.layout.cardslistitem, null);

            holder = new Holder();

            holder.redeem = (ImageView) convertView.findViewById(R.id.redeem);


            holder.linear = (LinearLayout) convertView.findViewById(R.id.linear);

            holder.venuename = (TextView) convertView
                    .findViewById(R.id.venuename);

            holder.gift = (TextView) convertView
                    .findViewById(R.id.gift);

            holder.distance = (TextView) convertView
                    .findViewById(R.id.distance);

            holder.iv = (ImageViewLoading) convertView.findViewById(R.id.image);

            holder.bar = (PointsBar) convertView.findViewById(R.id.pointsBar);

            holder.redeem.setOnClickListener(theOnClickListener);
            FontUtils.fix(convertView, fp);
            convertView.setTag(holder);
        } else {

            holder = (Holder) convertView.getTag();
        }


        // This is set on every bind, not only at inflation, because a recycled row may now stand
        // for another position, and the shared listener reads this tag.
        holder.redeem.setTag(position);
        holder.venuename.setText(getItem(position).venueName);
        holder.gift.setText(getItem(position).gift);
        holder.distance.setText(S.distanceFormat.format(getItem(
                position).mydistance) + " KM");
        // Row height is one eighth of the screen height; for example, 1920 px gives 240 px.
        AbsListView.LayoutParams lp2 =
                new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, screenheight / 8);
        holder.linear.setLayoutParams(lp2);
        holder.iv.setImageDrawable(getItem(position).logo);

        // The bar is a third of the screen wide and a tenth of that tall, pinned right and centred
        // vertically; for a 1080 px screen that is 360 by 36 px.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(screenwidth / 3, screenwidth / 3 / 5 / 2);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lp.addRule(RelativeLayout.CENTER_VERTICAL);

        holder.bar.setLayoutParams(lp);
        // count becomes the number of filled segments and number the total, and the bar picks its
        // colour list from that total.
        holder.bar.setPARAMs(screenwidth / 3, getItem(position).count, getItem(position).number);

        // The bar and the icon are both set on every bind, so a recycled row never keeps the
        // previous item's state. A value of 1 shows the icon, and any other value shows the bar.
        if (getItem(position).redeemed == 1) {
            holder.bar.setVisibility(View.GONE);
            holder.redeem.setVisibility(View.VISIBLE);

        } else {
            holder.bar.setVisibility(View.VISIBLE);
            holder.redeem.setVisibility(View.GONE);

        }


        return convertView;
    }

    View.OnClickListener theOnClickListener;

}
