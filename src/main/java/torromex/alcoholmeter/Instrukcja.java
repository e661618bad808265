/*
 * Shows the instructions layout and holds no state or logic of its own.
 */
package torromex.alcoholmeter;

import android.app.Activity;
import android.os.Bundle;

public class Instrukcja extends Activity {
	

	
	
		public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.instrukcja);

		}

		

	    
	}
