/*
 * Maps vehicle color names to Android color resource ids, falling back to WHITE for names it does
 * not know.
 */
package com.pelvatia.Models;

import com.pelvatia.R;

public enum VehicleColor {

    BEIGE ("beige", R.color.vehicle_beige),
    BLACK ("black", R.color.vehicle_black),
    BLUE ("blue", R.color.vehicle_blue),
    BROWN ("brown", R.color.vehicle_brown),
    GOLD ("gold", R.color.vehicle_gold),
    GRAY ("gray", R.color.vehicle_gray),
    GREEN ("green", R.color.vehicle_green),
    MAROON ("maroon", R.color.vehicle_maroon),
    METALLIC ("metallic", R.color.vehicle_metallic),
    NAVY ("navy", R.color.vehicle_navy),
    ORANGE ("orange", R.color.vehicle_orange),
    RED ("red", R.color.vehicle_red),
    SILVER ("silver", R.color.vehicle_silver),
    WHITE ("white", R.color.vehicle_white),
    YELLOW ("yellow", R.color.vehicle_yellow)
    ;

    private String key;
    private int color;

    VehicleColor (String key, int color) {
        this.key = key;
        this.color = color;
    }

    /**
     * Lowercases the input and scans the values in declaration order for an equal key. "Navy"
     * gives NAVY, while "purple" or an empty string matches nothing and returns WHITE. A null
     * argument throws NullPointerException at toLowerCase.
     */
    public static VehicleColor findValue (String color) {
        for (VehicleColor carColor : VehicleColor.values()) {
            if (carColor.getType().equals(color.toLowerCase())) {
                return carColor;
            }
        }
        return VehicleColor.WHITE;
    }

    /**
     * Returns the R.color resource id chosen by findValue, not a resolved ARGB value, so it needs
     * a resource lookup before drawing.
     */
    public static int findColor (String color) {
        VehicleColor carColor = findValue(color);
        return carColor.getColor();
    }

    public String getType() {
        return key;
    }

    public int getColor() {
        return color;
    }
}
