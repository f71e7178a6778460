/*
 * Builds a spinner adapter that shows the entries of the levelArray string resource in order, one
 * per item.
 */
package com.obdera.times.chick1.all.puzzle;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.obdera.times.chick1.all.R;

import java.util.ArrayList;
import java.util.List;

public class MainImpl {
    public ArrayAdapter<String> getLevelAdapter(Context context){
        List<String> mList=new ArrayList<String>();

        String[] levels=context.getResources().getStringArray(R.array.levelArray);
        // Copying into an ArrayList makes the adapter's list growable, so add and remove work on
        // it later.
        for (String dataString:levels){
            mList.add(dataString);
        }

        ArrayAdapter<String> levelArrayAdapter=new ArrayAdapter<String>(context,
                android.R.layout.simple_spinner_item, mList);
        levelArrayAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        return levelArrayAdapter;
    }

}
