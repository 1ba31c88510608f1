// Stand-in for Fragmentation's SupportActivity (me.yokeyword.fragmentation): the AppCompatActivity the app's
// activities build on; the app uses none of its fragment-stack calls.
package me.yokeyword.fragmentation;

import android.support.v7.app.AppCompatActivity;

public class SupportActivity extends AppCompatActivity {
}
