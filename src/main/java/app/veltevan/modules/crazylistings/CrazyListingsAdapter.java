/*
 * Shows auction listings in a paginated list and turns each listing's title, description,
 * thumbnail, bid fee, bid count and countdown into a row. The adapter inflates one row layout and
 * wraps it in a holder whose view fields may each be null. It hands every binding to the static
 * adaptListing, which other screens can also call with their own holder. adaptListing fills text
 * and price at once and registers a tick observer that re-runs adaptTimer on the row's countdown
 * view. Subclasses supply only onListingClicked, which receives the listing of a tapped row.
 */
package app.veltevan.modules.crazylistings;

import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import app.veltevan.R;
import app.veltevan.core.BaseActivity;
import app.veltevan.core.MyApplication;
import app.veltevan.repo.model.CrazyListing;
import app.veltevan.utils.MyUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

import org.joda.time.DateTime;
import org.joda.time.Period;
import org.joda.time.PeriodType;

import zw.co.c2.gloo.widgets.paginatedlist.GlooEndlessRecyclerViewAdapter;

public abstract class CrazyListingsAdapter extends GlooEndlessRecyclerViewAdapter<CrazyListing> {
	/**
	 * Used for thumbnails and as the lifecycle owner of each row's tick observer, so observers
	 * stop with this screen's lifecycle.
	 */
	BaseActivity activity;

	public CrazyListingsAdapter(BaseActivity activity, RecyclerView recyclerView, int pageSize) {
		super(activity, recyclerView, new ArrayList<>(), pageSize, 0);
		this.activity = activity;
	}

	@Override
	public RecyclerView.ViewHolder myOnCreateViewHolder(ViewGroup parent, int viewType) {
		View itemView = LayoutInflater
				.from(parent.getContext())
				.inflate(R.layout.row_crazy_listing, parent, false);

		return new ListingViewHolder(itemView);
	}

	@Override
	public void myOnBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
		// "dhms" asks adaptTimer to show days, hours, minutes and seconds.
		adaptListing(activity, (ListingViewHolder) holder, data.get(position), "dhms");

		// Each bind sets a new listener, so a recycled row does not keep an earlier item's
		// handler; the item is read from data when the tap happens.
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onListingClicked(view, data.get(position));
			}
		});
	}

	@Override
	public int myGetItemCount() {
		return data.size();
	}

	public abstract void onListingClicked(View view, CrazyListing crazyListing);

	/**
	 * Every holder field except the title may be null, so each step checks for its view before
	 * using it; timerString picks the countdown units that adaptTimer shows.
	 */
	public static void adaptListing(BaseActivity activity, ListingViewHolder holder, CrazyListing listing, String timerString) {

		setText(holder.listingTitleTv, listing.Title);
		// Example: description "Blue bike" with Id 42 shows "Blue bike", a blank line, then
		// "Reference Number: 42".
		setText(holder.listingDescriptionTv, listing.Description + "\n\nReference Number: " + listing.Id);

		if (holder.listingIv != null) {
			// Transition names exist only from API 21, so older devices skip the shared-element
			// name.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				holder.listingIv.setTransitionName("image");
			}
			MyUtils.setSquareThumbnail(activity, listing, holder.listingIv);
		}

		adaptBidView(holder, listing);
		adaptSellView(holder, listing);
		// Redraws the countdown on every app tick while the activity's lifecycle is active, so the
		// timer keeps moving without rebinding the row. The row view keeps its observer, so a
		// rebind replaces the one of the previous binding.
		Observer<Boolean> previousTimer = (Observer<Boolean>) holder.itemView.getTag(R.id.counterView);
		if (previousTimer != null) MyApplication.getAppTick().removeObserver(previousTimer);
		Observer<Boolean> timer = tick -> adaptTimer(holder.counterView, timerString, listing.StartDate, listing.EndDate);
		holder.itemView.setTag(R.id.counterView, timer);
		MyApplication.getAppTick().observe(activity, timer);
	}

	private static void adaptBidView(ListingViewHolder holder, CrazyListing listing) {

		adaptPrice(holder.bidPriceView, listing.BidFee, "ZWL$");
		if (holder.bidHistoryTv != null) {
			// Only exactly one bid takes the singular: 1 gives "1 bid", 0 gives "0 bids".
			if (listing.BidCount == 1) {
				setText(holder.bidHistoryTv, listing.BidCount + " bid");
			} else {
				setText(holder.bidHistoryTv, listing.BidCount + " bids");
			}
		}
	}

	private static void adaptSellView(ListingViewHolder holder, CrazyListing listing) {

	}

	/**
	 * ButterKnife fills the fields once, in the constructor, so later binds read them without new
	 * lookups.
	 */
	public static class ListingViewHolder extends RecyclerView.ViewHolder {

		@Nullable
		@BindView(R.id.listingIv)
		public ImageView listingIv;

		@BindView(R.id.listingTitleTv)
		public TextView listingTitleTv;

		@Nullable
		@BindView(R.id.locationTv)
		public TextView locationTv;

		@Nullable
		@BindView(R.id.bidderIv)
		public ImageView bidderIv;

		@Nullable
		@BindView(R.id.bidderTv)
		public TextView bidderTv;

		@Nullable
		@BindView(R.id.currentBidLabel)
		public TextView currentBidLabel;

		@Nullable
		@BindView(R.id.bidPriceView)
		public View bidPriceView;

		@Nullable
		@BindView(R.id.counterView)
		public View counterView;

		@Nullable
		@BindView(R.id.soldTv)
		public TextView soldTv;

		@Nullable
		@BindView(R.id.closedTv)
		public TextView closedTv;

		@Nullable
		@BindView(R.id.startTV)
		public TextView startTV;

		@Nullable
		@BindView(R.id.reserveTv)
		public TextView reserveTv;

		@Nullable
		@BindView(R.id.listingDescriptionTv)
		public TextView listingDescriptionTv;

		@Nullable
		@BindView(R.id.bidHistoryTv)
		public TextView bidHistoryTv;

		@Nullable
		@BindView(R.id.bidding_row)
		public View biddingRow;

		@Nullable
		@BindView(R.id.liveListingView)
		public View liveListingView;

		@Nullable
		@BindView(R.id.sell_status_view)
		public View sellStatusView;

		@Nullable
		@BindView(R.id.promotedIv)
		public ImageView promotedIv;

		public ListingViewHolder(View view) {
			super(view);

			ButterKnife.bind(this, view);
		}
	}

	/**
	 * Lets callers pass an optional holder field as is; a null view makes the call do nothing.
	 */
	public static void setText(TextView textView, String string) {
		if (textView != null) {
			textView.setText(string);
		}
	}

	/**
	 * Each letter in timerTokens ("d", "h", "m", "s") shows its unit group, and a missing letter
	 * hides it. The time left until endDate is then written as two digits per unit.
	 */
	public static void adaptTimer(View view, String timerTokens, String startDate, String endDate) {
		if (view == null) {
			return;
		}
		if (timerTokens.contains("d")) {
			view.findViewById(R.id.daysView).setVisibility(View.VISIBLE);
		} else {
			view.findViewById(R.id.daysView).setVisibility(View.GONE);
		}
		if (timerTokens.contains("h")) {
			view.findViewById(R.id.hoursView).setVisibility(View.VISIBLE);
		} else {
			view.findViewById(R.id.hoursView).setVisibility(View.GONE);
		}
		if (timerTokens.contains("m")) {
			view.findViewById(R.id.minutesView).setVisibility(View.VISIBLE);
		} else {
			view.findViewById(R.id.minutesView).setVisibility(View.GONE);
		}
		if (timerTokens.contains("s")) {
			view.findViewById(R.id.secondsView).setVisibility(View.VISIBLE);
		} else {
			view.findViewById(R.id.secondsView).setVisibility(View.GONE);
			// With seconds off, the colon before them is hidden as well.
			view.findViewById(R.id.secondsColon).setVisibility(View.GONE);
		}
		DateTime now = DateTime.now();
		DateTime start = new DateTime(startDate);

		DateTime end = new DateTime(endDate);

		view.setVisibility(View.VISIBLE);
		// Day-time period so that whole weeks are counted as days; an end that has passed counts
		// as zero
		Period period = new Period(now, end.isAfter(now) ? end : now, PeriodType.dayTime());

		TextView
				daysUnits = view.findViewById(R.id.daysUnits);
		TextView
		daysTens = view.findViewById(R.id.daysTens);

		// Digits come from division and remainder: 23 gives "2" and "3". 125 days gives tens "12",
		// so the tens field can hold more than one digit.
		int daysInt = period.getDays();
		daysTens.setText("" + daysInt / 10);
		daysUnits.setText("" + daysInt % 10);

		TextView
				hoursUnits = view.findViewById(R.id.hoursUnits);
		TextView
		hoursTens = view.findViewById(R.id.hoursTens);

		int hoursInt = period.getHours();
		hoursTens.setText("" + hoursInt / 10);
		hoursUnits.setText("" + hoursInt % 10);

		TextView
				minutesUnits = view.findViewById(R.id.minutesUnits);
		TextView
		minutesTens = view.findViewById(R.id.minutesTens);

		int minutesInt = period.getMinutes();
		minutesTens.setText("" + minutesInt / 10);
		minutesUnits.setText("" + minutesInt % 10);

		TextView
				secondsUnits = view.findViewById(R.id.secondsUnits);
		TextView
		secondsTens = view.findViewById(R.id.secondsTens);

		int secondsInt = period.getSeconds();
		secondsTens.setText("" + secondsInt / 10);
		secondsUnits.setText("" + secondsInt % 10);
	}

	/**
	 * A null view, as an absent optional holder field gives, makes this do nothing.
	 */
	public static void adaptPrice(View priceView, double price, String currencySymbol) {

		if (priceView == null) {
			return;
		}
		TextView dollarAmountTV = priceView.findViewById(R.id.bidDollarAmountTV);
		TextView centsAmountTV = priceView.findViewById(R.id.bidCentsAmountTV);

		// The int cast drops the fraction without rounding, so 4.99 shows "ZWL$4" and the cents
		// field shows "99".
		dollarAmountTV.setText(currencySymbol + (int) (price));


		// Cents come from the fractional part, rounded and zero-padded: 4.25 gives "25", 0.29
		// (stored as 0.28999...) gives "29" and 4.0 gives "00".
		int cents = (int) Math.round((price % 1) * 100);
		String centsString = String.format("%02d", cents);

		centsAmountTV.setText(centsString);
	}
}
