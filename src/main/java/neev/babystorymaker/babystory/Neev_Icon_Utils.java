/*
 * Holds process-wide static lists and flags in three groups that differ only by suffix;
 * Neev_Main_Exit reads and writes the group ending in 1, and values stay until the process ends.
 */
package neev.babystorymaker.babystory;

import java.util.ArrayList;

public class Neev_Icon_Utils {

    public static ArrayList<String> packArr = null;
    public static boolean load = false;
    public static boolean packageisLoad = false;
    public static ArrayList<String> namearr = null;
    public static ArrayList<String> data = new ArrayList<String>();
    public static ArrayList<String> description = new ArrayList<String>();


    /**
     * GetImagebennerIcon.onPostExecute replaces packArr1 and namearr1 and stores its result in
     * packageisLoad1. Both lists use the same installed-package test per index, so their positions
     * pair up when the fetched name and package arrays have equal length.
     */
    public static ArrayList<String> packArr1 = null;
    public static boolean load1 = false;
    public static boolean packageisLoad1 = false;
    public static ArrayList<String> namearr1 = null;
    public static ArrayList<String> data1 = new ArrayList<String>();
    public static ArrayList<String> description1 = new ArrayList<String>();



    public static ArrayList<String> packArr2 = null;
    public static boolean load2 = false;
    public static boolean packageisLoad2 = false;
    public static ArrayList<String> namearr2 = null;
    public static ArrayList<String> data2 = new ArrayList<String>();
    public static ArrayList<String> description2 = new ArrayList<String>();

}
