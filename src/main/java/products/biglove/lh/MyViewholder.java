/*
 * Holds four TextView references for one list row.
 */
package products.biglove.lh;

import android.widget.TextView;

public class MyViewholder { 
   	protected TextView text1;  

   	protected TextView text2;
   	
   	protected TextView text3;

   	protected TextView text4;
   	
}
