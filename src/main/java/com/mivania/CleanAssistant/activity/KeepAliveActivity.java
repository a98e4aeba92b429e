/*
 * An activity that only runs the base onCreate and sets no content or behaviour of its own.
 */
package com.mivania.CleanAssistant.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class KeepAliveActivity extends AppCompatActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }
}
