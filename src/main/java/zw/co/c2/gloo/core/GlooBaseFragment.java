/*
 * Base fragment paired with GlooBaseActivity. It requires its host to implement
 * GlooDefaultFragmentInteractionListener, opts into the options menu, and declines back presses
 * unless a subclass overrides onBackPressed. Its loader and feedback helpers mirror the activity's
 * but pass this fragment's root view to GlooScreenUtils. Network calls tagged in netWorkCallTags
 * are cancelled when it detaches.
 */
package zw.co.c2.gloo.core;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.github.lzyzsd.circleprogress.DonutProgress;

import java.util.ArrayList;

import zw.co.c2.gloo.networking.GlooAPI;
import zw.co.c2.gloo.utils.GlooScreenUtils;

@SuppressWarnings("unused")
public abstract class GlooBaseFragment extends Fragment implements
        GlooBaseActivity.OnBackPressed {

    /**
     * Cancelled through GlooAPI.cancelAll in onDetach, so requests tagged here stop once the
     * fragment leaves its activity.
     */
    protected ArrayList<String> netWorkCallTags = new ArrayList<>();
    /**
     * Set only in onActivityCreated, so it is null earlier in the lifecycle. It is not cleared on
     * detach.
     */
    protected FragmentActivity mActivity;
    protected boolean isModal;
    protected GlooDefaultFragmentInteractionListener mListener;

    /**
     * Serves as the back-stack entry name in exchangeFragments. Because it is the class name,
     * every instance of a given subclass returns the same value.
     */
    public String getmTag() {
        return this.getClass().getName();
    }

    public boolean isModal() {
        return isModal;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call, the fragment's options-menu callbacks such as onOptionsItemSelected
        // are not invoked.
        setHasOptionsMenu(true);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a host that does not implement the listener fails at once with a
        // RuntimeException, so every host must be a GlooBaseActivity or implement the interface
        // itself.
        if (context instanceof GlooDefaultFragmentInteractionListener) {
            mListener = (GlooDefaultFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement InteractionListener");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mActivity = getActivity();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
        // Cancelling here ties network calls to the fragment's attachment to its activity rather
        // than to its view.
        GlooAPI.cancelAll(netWorkCallTags);
    }

    /**
     * Checks both the host and the root view, so callbacks that arrive after detach or outside the
     * view's lifetime can skip UI work.
     */
    protected boolean isFragUIReady() {
        return getActivity() != null && getView() != null;
    }

    @Override
    public boolean onBackPressed() {
        // Returning false lets GlooBaseActivity move on to the next fragment and finally to
        // default back handling. Override and return true to consume the press.
        return false;
    }

    //----------------------------------------------------------------------------------------------

    public void showFeedback(int layoutType, String title, String msg) {
        // getView is null before onCreateView and after onDestroyView, so these helpers belong
        // between those points; isFragUIReady tests for that.
        GlooScreenUtils.showFeedback(getView(), layoutType, title, msg);
    }

    public void showFeedbackWithButton(int layoutType, String title, String msg,
                                       String btn1Txt, final View.OnClickListener btn1Listener) {
        GlooScreenUtils.showFeedbackWithButton(getView(), layoutType, title, msg, btn1Txt, btn1Listener);
    }

    public void showFeedbackWithButtons(int layoutType, String title, String msg,
                                        String btn1Txt, final View.OnClickListener btn1Listener,
                                        String btn2Txt, final View.OnClickListener btn2Listener) {
        // Only the fragment offers this two-button form.
        GlooScreenUtils.showFeedbackWithButtons(getView(), layoutType, title, msg, btn1Txt, btn1Listener, btn2Txt, btn2Listener);
    }

    public void showLoaderWithButton(String title, String msg, String btn1Txt,
                                     final View.OnClickListener btn1Listener) {
        GlooScreenUtils.showLoaderWithButton(getView(), title, msg, btn1Txt, btn1Listener);
    }

    public void showLoader(String title, String msg) {
        GlooScreenUtils.showLoader(getView(), title, msg);
    }

    public void showAnimatedWithButton(int layoutType, String title, String msg,
                                       String btn1Txt, final View.OnClickListener btn1Listener) {
        GlooScreenUtils.showAnimatedLoaderWithButton(getView(), layoutType, title, msg, btn1Txt, btn1Listener);
    }

    public void showAnimatedLoader(int layoutType, String title, String msg) {
        GlooScreenUtils.showAnimatedLoader(getView(), layoutType, title, msg);
    }

    public DonutProgress showProgressLoaderWithButton(String title, String msg,
                                                      String btn1Txt, final View.OnClickListener btn1Listener) {
        return GlooScreenUtils.showProgressLoaderWithButton(getView(), title, msg, btn1Txt, btn1Listener);
    }

    public DonutProgress showProgressLoader(String title, String msg) {
        return GlooScreenUtils.showProgressLoader(getView(), title, msg);
    }

    public void showShimmerLoader(int layoutId) {
        // Also passes the host activity, which getActivity returns as null after detach.
        GlooScreenUtils.showShimmerLoader(getView(), getActivity(), layoutId);
    }

    public void hideLoader() {
        GlooScreenUtils.hideLoader(getView());
    }

}
