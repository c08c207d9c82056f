/*
 * A screen that, on each resume, reads the "info" extra from its starting intent, parses it as an
 * integer and sends it as the what code of an empty message to a DemoMessageHandler, which opens
 * the book info screen. Each gesture listener callback declines the event.
 */
package com.tortemex.openbook;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.TextView;

@SuppressLint("HandlerLeak")
public class ADemoTesy extends IfengOpenBaseActivity implements
		GestureDetector.OnGestureListener {
	Context context;
    /** Called when the activity is first created. */
  
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.adtesy);
        contentText = (TextView) findViewById(R.id.text);
        contentText = (TextView) findViewById(R.id.text);
    }
    
 
    private TextView contentText;
    
    /**
     * Built at field initialisation with this activity as its owner, so each message it gets goes
     * to DemoMessageHandler.handleMessage.
     */
    Handler handler =new DemoMessageHandler(this);
   
   
          @Override
    protected void onResume() {
        super.onResume();
        
       
        Intent intent=getIntent();              
       
        Bundle bundle=intent.getExtras();
       
        // The extra must hold decimal integer text, such as "42", which becomes what 42. A missing
        // extra turns into "null" through String.valueOf, and Integer.valueOf then throws
        // NumberFormatException.
        String message = bundle.getString("info");
    handler.sendEmptyMessage(Integer.valueOf(String.valueOf(message)));
    }

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
		
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

  
}
