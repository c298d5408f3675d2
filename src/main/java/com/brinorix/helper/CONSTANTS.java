/*
 * Holds shared static selection state and returns the relative at a given position of
 * AppConstant's relatives list.
 */
package com.brinorix.helper;

import com.brinorix.beans.RelativeBean;

public class CONSTANTS {
    public static int selectedPersonIndex = 0;
    public static boolean nameSelected = false;

    public static RelativeBean getRelateviData(int index) {
	return AppConstant.getRelativesList().get(index);
    }
}
