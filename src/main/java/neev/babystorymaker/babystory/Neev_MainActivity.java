package neev.babystorymaker.babystory;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * Main screen: opens story making and the saved work. Back opens the exit screen, whose own Back
 * and "No" start this screen again.
 */
public class Neev_MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.neev_activity_main);

        findViewById(R.id.makeStory).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Neev_MainActivity.this, Neev_Make_Story.class));
            }
        });
        findViewById(R.id.myWork).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Neev_MainActivity.this, Neev_MyWork.class));
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Finishing keeps this screen out of the back stack, so returning from the exit screen
        // creates a fresh one.
        startActivity(new Intent(this, Neev_Main_Exit.class));
        finish();
    }
}
