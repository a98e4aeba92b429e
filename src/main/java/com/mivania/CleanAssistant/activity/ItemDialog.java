/*
 * Shows a modal dialog for one app entry with its icon, name and memory use, plus three buttons
 * that each run an optional callback and then close the dialog. Callers chain the setters before
 * the dialog is first shown, because onCreate copies the stored fields into the views once and the
 * setters only store values. Each button click passes through ClickThrottle before it reaches its
 * listener.
 */
package com.mivania.CleanAssistant.activity;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvishew.xlog.XLog;
import com.mivania.CleanAssistant.R;
import com.mivania.CleanAssistant.util.FormatUtils;
import com.mivania.CleanAssistant.view.ClickThrottle;

public class ItemDialog extends Dialog {

	// 公共的dialog
	//内容
	private String appName;
	private Drawable icon;
	/**
	 * Zero counts as unset: the memory view then keeps the text from the layout.
	 */
	private long memorySize;
	//按钮布局
	private TextView cancelView;
	private TextView clearView;
	private TextView addWhiteView;
	//按钮点击接口
	private CancelListener cancelListener;
	private ClearListener clearListener;
	private AddWhiteListener addWhiteListener;
	//btn点击回调接口
    public interface CancelListener{
        void onDialogAction(Dialog singleDialog);
    }
    public interface ClearListener{
        void onDialogAction(Dialog singleDialog);
    }
    public interface AddWhiteListener{
        void onDialogAction(Dialog singleDialog);
    }
	private ImageView appIconView;//应用icon
	private TextView appNameView;//应用名
	private TextView memoryView;//内存
	
	/**
	 * Kept to read the memory format string and to pass to FormatUtils when the size is formatted.
	 */
	private Context context;

	public ItemDialog(Context context, int themeResId) {
		super(context, themeResId);
		memorySize = 0;//默认为0
		this.context = context;
	}
	//设置icon
	public ItemDialog setIcon(Drawable icon) {
		this.icon = icon;
		return this;
	}
	//设置应用名称
	public ItemDialog setAppName(String appName) {
		this.appName = appName;
		return this;
	}
	//设置内存
	public ItemDialog setMemorySize(long memorySize) {
		this.memorySize = memorySize;
		return this;
	}
	//各按钮点击监听
    public ItemDialog setCancelListener(CancelListener cancelListener){
        this.cancelListener=cancelListener;
        return this;
    }
    public ItemDialog setClearListener(ClearListener clearListener){
        this.clearListener=clearListener;
        return this;
    }
    public ItemDialog setAddWhiteListener(AddWhiteListener addWhiteListener){
        this.addWhiteListener=addWhiteListener;
        return this;
    }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.item_dialog);
		this.setCanceledOnTouchOutside(false);//点空白处不消失
		// Must follow setContentView, because the view lookups need the inflated layout.
		initViews();
	}


	/**
	 * Fills the views from the fields stored by the setters. A null icon, an empty name or a zero
	 * size leaves that view as the layout defines it. A size such as 1048576 is formatted by
	 * FormatUtils.formatSize and inserted into the used_internal_memory string.
	 */
	private void initViews() {
		//icon
		appIconView = findViewById(R.id.iv_appicon);
		//应用名
		appNameView = findViewById(R.id.tv_appname);
		//内存
		memoryView = findViewById(R.id.tv_appram);
		//按钮
		addWhiteView = findViewById(R.id.tv_addwhite);
		cancelView = findViewById(R.id.tv_cancle);
		clearView = findViewById(R.id.tv_clear);
		
		XLog.tag("AssCommomDialog xyz").i("initView: ");
		//设置图标
		if(icon != null)
			appIconView.setImageDrawable(icon);
		//设置app 名字
		if(!TextUtils.isEmpty(appName))
			appNameView.setText(appName);
		//设置占用内存
		if(memorySize != 0)
			memoryView.setText(String.format(context.getResources().getString(R.string.used_internal_memory), FormatUtils.formatSize(context, memorySize)));
		
		// Must run after the lookups above, since it subscribes to the button views found there.
		bindClicks();
	}
	
	/**
	 * Each listener receives this dialog and runs before dismiss, so it can still read or change
	 * the dialog while it is showing.
	 */
	private void bindClicks(){
        ClickThrottle.throttleClicks(cancelView).subscribe(v->{
            //the dialog is dismissed whether or not a listener has been set
            if(cancelListener!=null)
                cancelListener.onDialogAction(this);
            dismiss();
        });
        ClickThrottle.throttleClicks(clearView).subscribe(v->{
            if(clearListener!=null)
                clearListener.onDialogAction(this);
            dismiss();
        });
        ClickThrottle.throttleClicks(addWhiteView).subscribe(v->{
            if(addWhiteListener!=null)
                addWhiteListener.onDialogAction(this);
            dismiss();
        });
	}
}
