package app.veltevan.utils;

import android.content.Context;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.text.HtmlCompat;

import app.veltevan.R;
import app.veltevan.core.MySession;
import app.veltevan.repo.model.CompanyListing;
import app.veltevan.repo.model.CrazyListing;
import app.veltevan.repo.model.Liker;
import app.veltevan.repo.model.Listing;
import app.veltevan.repo.model.Photo;
import app.veltevan.repo.model.User;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;
import java.util.List;

import org.joda.time.DateTime;

import zw.co.c2.gloo.utils.GlooSocialMediaUtils;

/**
 * App helpers for images, screen size and the shared heading, info and alert texts.
 */
public class MyUtils {

    /**
     * Falls back to the square thumbnail when the listing has no banner.
     */
    public static void setBannerImageSquareThumbnail(Context context, Listing listing, ImageView imageView) {
        if (listing.BannerImage == null) {
            setSquareThumbnail(context, listing, imageView);
            return;
        }
        setImage(context, listing.BannerImage.Zoom, imageView);
    }

    public static void setSquareThumbnail(Context context, Listing listing, ImageView imageView) {
        setFirstPhoto(context, listing.Photos, imageView);
    }

    public static void setSquareThumbnail(Context context, CompanyListing listing, ImageView imageView) {
        setFirstPhoto(context, listing.Photos, imageView);
    }

    public static void setSquareThumbnail(Context context, CrazyListing listing, ImageView imageView) {
        setFirstPhoto(context, listing.Photos, imageView);
    }

    private static void setFirstPhoto(Context context, List<Photo> photos, ImageView imageView) {
        String url = photos == null || photos.isEmpty() ? null : photos.get(0).Thumb;
        Glide.with(context).load(url).centerCrop().into(imageView);
    }

    public static void setSmallUserAvatar(User user, ImageView imageView) {
        setAvatar(user == null ? null : user.Photo, user == null ? null : user.FacebookAvatar, imageView);
    }

    public static void setSmallUserAvatar(Liker liker, ImageView imageView) {
        setAvatar(liker == null ? null : liker.Photo, liker == null ? null : liker.FacebookAvatar, imageView);
    }

    /**
     * The uploaded photo comes first, then the Facebook picture.
     */
    private static void setAvatar(Photo photo, String facebookAvatar, ImageView imageView) {
        String url = photo != null && !TextUtils.isEmpty(photo.Thumb) ? photo.Thumb : facebookAvatar;
        Glide.with(imageView).load(url).circleCrop().into(imageView);
    }

    public static void setImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    /**
     * The signed-in user's avatar: the cached profile photo when there is one, else the session
     * user's picture. The file is rewritten in place, so it is never taken from a cache.
     */
    public static void setMyAvatar(Context context, ImageView imageView) {
        File cached = GlooSocialMediaUtils.getProfilePhoto(context);
        if (cached.exists()) {
            Glide.with(context).load(cached).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).circleCrop().into(imageView);
        } else {
            setSmallUserAvatar(MySession.getMyUser(), imageView);
        }
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Fills a heading (heading_title, heading_action). A count above 0 follows the title, e.g.
     * "Questions (3)"; an empty action text hides the action.
     */
    public static void adaptHeadingView(View root, String title, int count, String actionText, View.OnClickListener actionClick) {
        ((TextView) root.findViewById(R.id.heading_title)).setText(count > 0 ? title + " (" + count + ")" : title);
        setAction(root.findViewById(R.id.heading_action), actionText, actionClick);
    }

    /**
     * Fills an info card (info_icon, info_title, info_text, info_action).
     */
    public static void adaptInfoview(View root, int iconRes, String title, String text, String actionText, View.OnClickListener actionClick) {
        ImageView icon = root.findViewById(R.id.info_icon);
        icon.setImageResource(iconRes);
        icon.setVisibility(View.VISIBLE);
        adaptInfoview(root, title, text, actionText, actionClick);
    }

    public static void adaptInfoview(View root, String title, String text, String actionText, View.OnClickListener actionClick) {
        ((TextView) root.findViewById(R.id.info_title)).setText(title);
        ((TextView) root.findViewById(R.id.info_text)).setText(text);
        setAction(root.findViewById(R.id.info_action), actionText, actionClick);
    }

    private static void setAction(TextView action, String actionText, View.OnClickListener actionClick) {
        action.setText(actionText);
        action.setOnClickListener(actionClick);
        action.setVisibility(TextUtils.isEmpty(actionText) ? View.GONE : View.VISIBLE);
    }

    /**
     * Joins the parts in reading order: lead, the bold titles, the middle words, then the date.
     * For example ("You were outbid on", "", " on ", "Bike", date) reads "You were outbid on
     * <b>Bike</b> on 09:30 AM 12 May 2020".
     */
    public static Spanned asAlertHtmlText(Context context, String lead, String boldTitle, String middle, String title, String dateCreated) {
        StringBuilder html = new StringBuilder();
        append(html, TextUtils.htmlEncode(lead));
        append(html, TextUtils.isEmpty(boldTitle + title) ? "" : "<b>" + TextUtils.htmlEncode(boldTitle + title) + "</b>");
        append(html, TextUtils.htmlEncode(middle.trim()));
        append(html, TextUtils.isEmpty(dateCreated) ? "" : new DateTime(dateCreated).toString("hh:mm a dd MMMM yyyy"));
        return HtmlCompat.fromHtml(html.toString(), HtmlCompat.FROM_HTML_MODE_LEGACY);
    }

    private static void append(StringBuilder html, String part) {
        if (!TextUtils.isEmpty(part)) {
            html.append(html.length() > 0 ? " " : "").append(part);
        }
    }
}
