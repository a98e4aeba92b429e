/*
 * Routes to a task screen and closes at once. It reads the "targetmode" extra and, for the four
 * CleanTask.TaskType values handled, asks CooldownPrefs whether that task's cooldown has expired.
 * If it has, the scan animation screen opens: AssAccScanAnimActivity for Accelerate,
 * AssScanAnimActivity for Cooldown and Powersave, AssGarbageScanAnimActivity for Garbage.
 * Otherwise AssPerfectActivity opens, and the same type is passed on as "targetmode".
 */
package com.mivania.CleanAssistant.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.mivania.CleanAssistant.R;
import com.mivania.CleanAssistant.util.CleanTask;
import com.mivania.CleanAssistant.util.CooldownPrefs;

import java.io.Serializable;

public class AssTransitActivity extends AppCompatActivity {
  private Serializable targetMode;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_transit);
    // A missing extra gives null, which equals none of the four constants, so no screen starts and
    // the activity only finishes.
    targetMode= getIntent().getSerializableExtra("targetmode");
    //指定jump
    if (targetMode== CleanTask.TaskType.Accelerate){
      // 如果冷却时间结束,去scananimactivity
      Intent intent=new Intent();
      if (CooldownPrefs.isCooldownExpired(this,CleanTask.TaskType.Accelerate)){
        intent.setClass(this,AssAccScanAnimActivity.class);
      }else{
        intent.setClass(this,AssPerfectActivity.class);
      }
      // Every branch sets this same flag and extra; only the destination class differs.
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      intent.putExtra("targetmode", CleanTask.TaskType.Accelerate);
      startActivity(intent);
    }else if (targetMode== CleanTask.TaskType.Cooldown){
      // 如果冷却时间结束,去scananimactivity
      Intent intent=new Intent();
      if (CooldownPrefs.isCooldownExpired(this,CleanTask.TaskType.Cooldown)){
        intent.setClass(this,AssScanAnimActivity.class);
      }else{
        intent.setClass(this,AssPerfectActivity.class);
      }
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      intent.putExtra("targetmode", CleanTask.TaskType.Cooldown);
      startActivity(intent);
    }else if (targetMode== CleanTask.TaskType.Powersave){
      // 如果冷却时间结束,去scananimactivity
      Intent intent=new Intent();
      if (CooldownPrefs.isCooldownExpired(this,CleanTask.TaskType.Powersave)){
        intent.setClass(this,AssScanAnimActivity.class);
      }else{
        intent.setClass(this,AssPerfectActivity.class);
      }
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      intent.putExtra("targetmode", CleanTask.TaskType.Powersave);
      startActivity(intent);
    }else if (targetMode== CleanTask.TaskType.Garbage){
      Intent intent=new Intent();
      if (CooldownPrefs.isCooldownExpired(this,CleanTask.TaskType.Garbage)){
        intent.setClass(this,AssGarbageScanAnimActivity.class);
      }else{
        intent.setClass(this,AssPerfectActivity.class);
      }
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      intent.putExtra("targetmode", CleanTask.TaskType.Garbage);
      startActivity(intent);
    }
    // Runs whether or not a screen was started, so this screen closes in every case.
    finish();
  }
}
