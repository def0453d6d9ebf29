/*
 * Gives fragments shared helpers that act on their host: titles go through BaseActivity.setTitle,
 * and once the activity is created the back arrow is shown and a close_icon in the fragment's view
 * is wired to the activity's back press. The helpers cast getActivity() to BaseActivity, so hosts
 * must extend it, and the title and action-bar helpers skip their work when no activity is
 * attached.
 */
package app.veltevan.core;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import app.veltevan.R;

import zw.co.c2.gloo.core.GlooBaseFragment;
import zw.co.c2.gloo.utils.GlooAppUtils;

public class BaseFragment extends GlooBaseFragment {

    public String title;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    protected void setTitle(String title) {
        if (getActivity() != null) {
            ((BaseActivity) getActivity()).setTitle(title);
            // Stored only when it was applied to an activity, so the field holds the title last
            // shown.
            this.title = title;
        }
    }

    /**
     * Expects the fragment layout to contain a TextView with id text once the view exists.
     */
    protected void setIntro(String text) {
        View primaryView = getView();
        if (primaryView != null) {
            ((TextView) primaryView.findViewById(R.id.text)).setText(text);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Done here because the host's action bar exists by now and the fragment view from
        // onCreateView is available for setUpCloseScreen.
        showBackButton();

        setUpCloseScreen();
    }

    /**
     * Swaps the up indicator for the close drawable and enables it; both calls are needed for the
     * icon to appear.
     */
    protected void showCloseButton() {
        if (getActivity() != null && ((BaseActivity) getActivity()).getSupportActionBar() != null) {
            ((BaseActivity) getActivity()).getSupportActionBar().setHomeAsUpIndicator(R.drawable.close);
            ((BaseActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    protected void showBackButton() {
        GlooAppUtils.log("Showing back button " + getClass().getSimpleName());
        // Skipped when the host sets prohibitBackButton, leaving whatever indicator it already
        // shows.
        if (getActivity() != null && ((BaseActivity) getActivity()).getSupportActionBar() != null && !((BaseActivity) getActivity()).prohibitBackButton) {
            ((BaseActivity) getActivity()).getSupportActionBar().setHomeAsUpIndicator(R.drawable.white_back_arrow);
            ((BaseActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * Disables the up button but leaves the drawable set, so a later showBackButton or
     * showCloseButton picks the icon again.
     */
    protected void hideBackButton() {
        GlooAppUtils.log("Hiding back button " + getClass().getSimpleName());
        if (getActivity() != null && ((BaseActivity) getActivity()).getSupportActionBar() != null) {
            ((BaseActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    protected void setUpCloseScreen() {
        View primaryView = getView();
        if (primaryView != null && primaryView.findViewById(R.id.close_icon) != null) {
            primaryView.findViewById(R.id.close_icon).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getActivity() != null) {
                        getActivity().onBackPressed();
                    }
                }
            });
        }
    }

    public <T> void alert(T data) {
        Toast.makeText(getContext(), String.valueOf(data), Toast.LENGTH_LONG).show();
    }

}
