/*
 * A full-screen dialog that offers two links, read from its arguments under the keys "playstore"
 * and "cdn", and opens each one in whatever app handles it when its button is tapped. The style is
 * set in onCreate, before the dialog exists. The view and click handlers are built in
 * onCreateView, and the window is stretched to fill the screen in onStart, once the dialog is
 * showing.
 */
package app.veltevan.modules.version;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import app.veltevan.R;

public class FullScreenDialog extends DialogFragment
{
    public final static String TAG = "FullScreenDialog";

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // setStyle only takes effect if it runs before the dialog is created, which is why it sits
        // in onCreate and not later.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.FullScreenDialog);
    }

    @Override
    public void onStart()
    {
        super.onStart();
        Dialog dialog = getDialog();
        // getDialog is null when the fragment is shown as a plain embedded fragment, so then there
        // is no window to resize.
        if (dialog != null)
        {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = getActivity().getLayoutInflater().inflate(R.layout.version_action_dialogue, container, false);
        Button playstoreButton = view.findViewById(R.id.buttonPlaystore);
        TextView cdnButton = view.findViewById(R.id.buttonCdn);

        // getArguments returns null when no arguments were set, and the calls below would then
        // throw, so callers must always pass this bundle.
        Bundle extras = getArguments();
        // Concatenating with "" turns a missing key into the text "null" instead of a null
        // reference, so Uri.parse always receives a string.
        final String playstore = "" + extras.getString("playstore");
        final String cdn = "" + extras.getString("cdn");

        // Open playstore
        playstoreButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // An ACTION_VIEW intent with the parsed link lets the system choose the app, such
                // as a store app or a browser.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(playstore));
                startActivity(intent);
            }
        });

        // Open CDN
        cdnButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(cdn));
                startActivity(intent);
            }
        });

        return view;
    }

}
