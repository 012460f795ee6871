/*
 * Full-size overlay view, not a system dialog, that asks whether to resume playback from a saved
 * position. The prompt text is rebuilt whenever the time code or the episode is set. Either button
 * records the choice, hides the overlay with GONE and reports the choice plus the time code to the
 * listener.
 */
package com.galtedex.dvbott.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galtedex.ott.phone.R;

public class PlayContinueConfirmDialog extends RelativeLayout implements View.OnClickListener{

    private Context mContext;
	private static PlayContinueConfirmDialog dialog = null;
	
	public PlayContinueConfirmDialog(Context context)
	{
		super(context);
		mContext = context;
		initView();
	}
	
	public PlayContinueConfirmDialog(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		mContext = context;
		initView();
	}
	
	private RelativeLayout mainLayout;
	private Button confirmBtn;
	private Button cancleBtn;
	private TextView tipsTextView;

	/**
	 * Playback position in milliseconds; getTimeString divides it by 1000.
	 */
	private	int							timeCode;
	/**
	 * False by default and kept between uses, so a dismiss with no new click reports the last
	 * choice.
	 */
	private	boolean						continueWatch;
	
	/**
	 * Rebuilds the prompt immediately with the new time.
	 */
	public void setTimeCode(int timeCode) {
		this.timeCode = timeCode;
		addTextViewText();
	}

	private void initView()
	{
		mainLayout = (RelativeLayout)LayoutInflater.from(mContext).inflate(R.layout.confirm_dialog, null);
		tipsTextView = (TextView) mainLayout.findViewById(R.id.confirm_dialog_tips_textView);
		confirmBtn = (Button) mainLayout.findViewById(R.id.confirm_dialog_btn_left);
		cancleBtn = (Button) mainLayout.findViewById(R.id.confirm_dialog_btn_right);
		
		confirmBtn.setOnClickListener(this);
		cancleBtn.setOnClickListener(this);
		// consume clicks so they do not reach views below the dialog
		mainLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v)
			{
				
			}
		});
		
		// The overlay fills its parent, covering everything behind it.
		LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		this.addView(mainLayout, params);
	}
	
	private OnPlayCancleListener mOnCancleListener;
	public interface OnPlayCancleListener
	{
		public void onCancle(boolean conReplay,int timeCode);
	}

	
	public OnPlayCancleListener getmOnCancleListener()
	{
		return mOnCancleListener;
	}

	public void setmOnCancleListener(OnPlayCancleListener listener)
	{
		this.mOnCancleListener = listener;
	}

	@Override
	public void onClick(View v)
	{
		// The left button means continue and the right means cancel. Any other id leaves the
		// previous choice but still dismisses.
		int id = v.getId();
		if(id == R.id.confirm_dialog_btn_left)
		{
			continueWatch = true;
			
		}
		else if(id == R.id.confirm_dialog_btn_right)
		{
			continueWatch = false;
		}
		
		dismiss();
	}
	
	
	/**
	 * Only makes the overlay visible; the text must already be set.
	 */
	public void show()
	{
		setVisibility(View.VISIBLE);
	}
	
	private String ecisode=null;
	public String getEcisode()
	{
		return ecisode;
	}

	/**
	 * With an episode set, the episode and time fill the watch_from_begin_edic string; otherwise
	 * only the time fills watch_from_begin.
	 */
	private void addTextViewText()
	{
		String tipText="";
		if (ecisode != null)
		{
			 tipText = getContext().getString(R.string.watch_from_begin_edic, ecisode,
					getTimeString(timeCode));
		}
		else
		{
			 tipText =getContext().getString(R.string.watch_from_begin,
					getTimeString(timeCode));
		}

		if (tipsTextView != null)
		{
			tipsTextView.setText(tipText);
		}
	}
	
	public void setEcisode(String ecisode)
	{
		this.ecisode = ecisode;
		addTextViewText();
	}

	/**
	 * Called after every button click, so the listener hears of each choice.
	 */
	public void dismiss()
	{
		setVisibility(View.GONE);
		if(mOnCancleListener != null)
		{
			mOnCancleListener.onCancle(continueWatch,timeCode);
		}
	}
	
	
	/**
	 * Example: 3723000 ms gives 3723 s, so second 3, minute 62 % 60 = 2 and hour 1, producing
	 * "01:02:03". Hours do not wrap. Anything under one second reads 00:00:01 instead of all
	 * zeros.
	 */
	private String getTimeString(int mili){
       
        int allSecond = mili/1000;
        int second = allSecond%60;
        int minute = allSecond/60;
        minute = minute%60;
        int hour = allSecond/3600;
   
         
        String time = compareStr(hour)+":"+compareStr(minute)+":"+compareStr(second);
        if (time.equals("00:00:00")) {
            time = "00:00:01";
        }
        return time;
   }
	
	/**
	 * Pads values below 10 with a leading zero: 7 becomes "07", while 123 stays "123".
	 */
	private String compareStr(int time){
	   String timeStr;
	   if(time<10){
	    timeStr = "0"+String.valueOf(time);
	   }else{
	    timeStr = String.valueOf(time);
	   }
	   return timeStr;
	}
}
