/*
 * Orders Profession entries by end time, then start time, then numeric profession id, all
 * descending, for use with a sort. compare calls compareWithFallback only once end times tie or
 * are both empty.
 */
package com.pellezo.mobile.db;

import android.text.TextUtils;

import com.pellezo.mobile.model.entity.Profession;

import java.util.Comparator;

final class ProfessionComparator implements Comparator
{
    // Descending order; an empty value sorts before a filled one
    @Override
    public final int compare(Object first, Object second)
    {
        Profession firstProfession = (Profession)first;
        Profession secondProfession = (Profession)second;
        String firstEndTime = firstProfession.getEndTime();
        String secondEndTime = secondProfession.getEndTime();
        String firstStartTime = firstProfession.getStartTime();
        String secondStartTime = secondProfession.getStartTime();
        String firstId = firstProfession.getProfessionId();
        String secondId = secondProfession.getProfessionId();
        if ((!TextUtils.isEmpty(firstEndTime)) || (!TextUtils.isEmpty(secondEndTime)))
        {
            // Exactly one end time is empty here; an empty one against a filled one returns -1,
            // placing the open entry first.
            if ((TextUtils.isEmpty(firstEndTime)) || (TextUtils.isEmpty(secondEndTime)))
                return TextUtils.isEmpty(firstEndTime) ? -1 : 1;
            int j = firstEndTime.compareTo(secondEndTime);
            if (j != 0)
                return -j;
        }
        // Both ids must parse as ints, or Integer.parseInt throws NumberFormatException.
        return compareWithFallback(firstStartTime, secondStartTime, Integer.parseInt(firstId), Integer.parseInt(secondId));
    }

    /**
     * Never returns 0, even for identical values: ties fall to the id, and equal ids give 1. With
     * both start times empty and ids 3 and 7, compare yields 1 for (3, 7) and -1 for (7, 3), so 7
     * sorts first.
     */
    private static int compareWithFallback(String firstStartTime, String secondStartTime, int firstId, int secondId)
    {
        int i = -1;
        if ((TextUtils.isEmpty(firstStartTime)) && (TextUtils.isEmpty(secondStartTime)))
        {
            if (firstId <= secondId)
                i = 1;
        }
        else if ((!TextUtils.isEmpty(firstStartTime)) && (!TextUtils.isEmpty(secondStartTime)))
        {
            int j = firstStartTime.compareTo(secondStartTime);
            if (j != 0)
                i = -j;
            else if (firstId <= secondId)
                i = 1;
        }
        else if (!TextUtils.isEmpty(firstStartTime))
            i = 1;
        return i;
    }
}
