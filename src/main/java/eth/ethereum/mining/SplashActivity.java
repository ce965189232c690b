/*
 * Opens FirebaseUIActivity at once and finishes itself, so pressing back from that screen does not
 * return to the splash screen.
 */
package eth.ethereum.mining;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class SplashActivity extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(SplashActivity.this, FirebaseUIActivity.class));
        finish();
    }


}
