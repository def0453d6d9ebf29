/*
 * Final screen of the reset flow. Its only control, the done button, sends "pin:update:done" to
 * the host activity, which closes the flow. The views are bound in onViewCreated before the
 * listener is set, since doneBTN stays null until ButterKnife.bind runs.
 */
package app.veltevan.modules.passwordreset.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import app.veltevan.R;
import app.veltevan.core.BaseFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

public class PINUdateDoneFragment extends BaseFragment {

    @BindView(R.id.doneBTN)
    Button doneBTN;

    public static PINUdateDoneFragment newInstance() {
        return new PINUdateDoneFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_change_password_done, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ButterKnife.bind(this, view);
        initUI();
    }

    private void initUI() {
        doneBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener attached, the click does nothing.
                if (mListener != null) {
                    mListener.onFragmentInteraction("pin:update:done");
                }
            }
        });
    }

}
