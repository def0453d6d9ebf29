/*
 * An activity that only inflates the scrolling layout and defines no behaviour of its own.
 */
package app.veltevan.trash;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.veltevan.R;

public class Trash_ScrollingActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scrolling);
    }
}
