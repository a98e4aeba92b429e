/*
 * Reports device memory in bytes: available memory comes from ActivityManager and total memory
 * from the first line of /proc/meminfo.
 */
package com.mivania.CleanAssistant.util;

import android.app.ActivityManager;
import android.content.Context;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class MemoryReader {
    private Context context;

    public MemoryReader(Context context) {
        this.context = context;
    }

    public long getAvailableMemory() {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        return memoryInfo.availMem;
    }

    /**
     * Takes the second whitespace-separated token of the first line as kilobytes; "MemTotal:
     * 3872512 kB" gives 3872512 * 1024 = 3965452288. An IOException leaves the result at 0.
     */
    public long getTotalMemory() {
        long totalMem = 0;
        try{
            FileReader fileReader = new FileReader("/proc/meminfo");
            BufferedReader bufferedReader = new BufferedReader(fileReader);
            String firstLine = bufferedReader.readLine();
            String[] tokens = firstLine.split("\\s+");
            totalMem = Long.valueOf(tokens[1])  * 1024;
            bufferedReader.close();


        } catch (IOException e) {

        }
        return totalMem;
    }
}
