/*
 * Catalogue of card holidays and their sections, kept as parallel arrays of display names and path
 * keys. listDownloads maps each holiday key to its section keys and builds five image paths per
 * section. listForDownloads then keeps only the paths not already listed in the external
 * "resources" directory. With 7, 4 and 4 sections that gives 75 paths, such as
 * "birthday/brother/brother_1.jpg". The public static fields sizeResource, holiday_section and
 * section are shared state that nothing here assigns.
 */
package com.quavatec.holidaycards.bean.resource;

import android.app.Activity;

import com.quavatec.holidaycards.utils.FileUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Resource {

    public static final String BIRTHDAY = "Birthday";
    public static final String VALENTINESDAY = "Valentines day";
    public static final String EVERYDAY = "Every day";

    public static String sizeResource;
    public static String holiday_section;
    public static String section;

    /**
     * Order matches getHoliday positions 0 to 2 and the order of the section arrays.
     */
    public static String[] holidays = new String[] {
            "birthday",
            "valentinesday",
            "everyday"
    };

    /**
     * Each display array has the same length and order as its key array below, so an index selects
     * the same section in both.
     */
    public static final String[] B_SECTION = {"For Brother", "For Sister", "For Dad", "For Mom", "To a loved person", "For Friends", "Other"};
    public static final String[] VD_SECTION = {"For Her", "For Him", "For Friends", "Other"};
    public static final String[] EVERY_SECTION = {"Good morning", "Good night", "Miss you", "Good luck"};

    public static String[] birthday = new String[] {
            "brother",
            "sister",
            "dad",
            "mom",
            "to_a_loved_person",
            "friends",
            "other"
    };

    public static String[] valentinesday = new String[] {
            "her",
            "him",
            "friends",
            "other"
    };

    public static String[] everyday = new String[] {
            "good_mooning",
            "good_night",
            "miss_you",
            "good_luck"
    };

    public static List<String> listDownloads(Activity mActivity){
        List<String> listResources;
        HashMap<String, String[]> holidays_map = new HashMap<String, String[]>();
        holidays_map.put(holidays[0], birthday);
        holidays_map.put(holidays[1], valentinesday);
        holidays_map.put(holidays[2], everyday);
        // contains() compares exact strings, so a file counts as present only if listArray returns
        // it in the same holiday/section/file form.
        List<String> listFromSD = FileUtils.listArray(FileUtils.createExternalDir(mActivity, "resources").toString());
        listResources = new ArrayList<String>();

        // expected paths: holiday/section/section_N.jpg, five images per section
        for(int i=0; i<holidays.length; i++)
            for(int j=0; j<holidays_map.get(holidays[i]).length; j++)
                for(int k=0; k<5; k++)
                    listResources.add(holidays[i] + "/" + holidays_map.get(holidays[i])[j] + "/" + holidays_map.get(holidays[i])[j] + "_" + String.valueOf(k+1) + ".jpg");

        return listForDownloads(listFromSD, listResources, mActivity);
    }

    private static List<String> listForDownloads(List<String> listFromSD, List<String> listFromServer, Activity mActivity){
        List<String> returnFilesList = new ArrayList<String>();
        // Keeps the generated order; each path costs a linear scan of the listing.
        for(String fromServer : listFromServer){
            if(!listFromSD.contains(fromServer))
                returnFilesList.add(fromServer);
        }

        return returnFilesList;
    }

    /**
     * Any position other than 0, 1 or 2 returns null.
     */
    public static String getHoliday(int position){
        String sectionHoliday = null;
        switch(position){
            case 0:
                sectionHoliday = BIRTHDAY;
                break;
            case 1:
                sectionHoliday = VALENTINESDAY;
                break;
            case 2:
                sectionHoliday = EVERYDAY;
                break;
        }
        return sectionHoliday;
    }
}
