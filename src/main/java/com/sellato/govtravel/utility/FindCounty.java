/*
 * Finds which counties' rectangular bounding boxes contain a map position. GetCountyName rebuilds
 * a CountyBox list from two parallel arrays on each call and then tests the position against every
 * box. Point, cross, intersect1D and intersect form a separate 2D segment-intersection check that
 * uses only its own arguments.
 */
package com.sellato.govtravel.utility;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

public class FindCounty {
    /**
     * Order must match raw_countylatlng: county i reads entries 4i to 4i+3, so index 1 (花蓮縣) gets
     * lng 120.9877819 to 121.7730971 and lat 23.0981783 to 24.36592276.
     */
    String[] raw_countyname = {"台東縣", "花蓮縣", "苗栗縣", "雲林縣","高雄市",
            "南投縣", "嘉義縣", "宜蘭縣", "屏東縣","新北市",
            "桃園市", "台中市", "台北市", "台南市",
            "金門縣", "連江縣", "澎湖縣", "嘉義市",
            "基隆市", "彰化縣", "新竹市", "新竹縣"};
    // Bounding box per county, four values each: lng_min, lng_max, lat_min, lat_max
    double[] raw_countylatlng = {120.7396361, 121.6131603, 21.94444175, 23.44292572, 120.9877819, 121.7730971,
            23.0981783, 24.36592276, 120.6218538, 121.262633, 24.28859728, 24.73832257, 120.0003121, 120.7361573,
            23.43628683, 23.84689081, 120.1757486, 121.048044, 22.4770783, 23.47122803, 120.6154903, 121.3494356,
            23.43540986, 24.24511529, 120.1174082, 120.9573865, 23.21478416, 23.63316794, 121.3192257, 121.9600415,
            24.30944708, 24.98844506, 120.3539676, 120.9036854, 21.89676881, 22.88083448, 121.2826473, 122.0066878,
            24.67377525, 25.300032, 120.9860248, 121.4798275, 24.58673036, 25.11947903, 120.4607793, 121.4509697,
            23.99856279, 24.44052705, 121.4570532, 121.6658822, 24.96045028, 25.20848998, 120.0230444, 120.6543506,
            22.88750685, 23.41308295, 118.2113439, 118.4778813, 24.3854518, 24.52979983, 119.9142127, 120.517069,
            25.94085899, 26.387887, 119.3180979, 119.7255939, 23.17943789, 23.80489358, 120.3900162, 120.5093682,
            23.4395586, 23.5181879, 121.6281401, 121.808102, 25.05299872, 25.17631155, 120.2203551, 120.6838909,
            23.78562387, 24.19737574, 120.8745294, 121.0335358, 24.71259528, 24.85408075, 120.9252212, 121.410214,
            24.42915819, 24.94392975};

    /**
     * Shared field that each GetCountyName call refills, so it holds the boxes from the latest
     * call.
     */
    ArrayList<CountyBox> boxlist = new ArrayList<>();

    // Returns the names of all counties whose bounding box contains the given position
    public ArrayList<String> GetCountyName(LatLng latLng) {
        ArrayList<String> result=new ArrayList<>();
        // Without the clear, every call would append another 22 boxes and the list would keep
        // growing.
        boxlist.clear();
        for (int i = 0; i < raw_countyname.length; i++) {
            CountyBox countyBox = new CountyBox();
            countyBox.name = raw_countyname[i];
            countyBox.lng_min = raw_countylatlng[i * 4 + 0];
            countyBox.lng_max = raw_countylatlng[i * 4 + 1];
            countyBox.lat_min = raw_countylatlng[i * 4 + 2];
            countyBox.lat_max = raw_countylatlng[i * 4 + 3];
            boxlist.add(countyBox);
        }
        // Comparisons are strict, so a point exactly on an edge is not matched. Boxes overlap, so
        // one point can yield several names, or an empty list outside every box.
        for (int i=0;i<raw_countyname.length;i++) {
            if (latLng.latitude < boxlist.get(i).lat_max && latLng.latitude >  boxlist.get(i).lat_min && latLng.longitude < boxlist.get(i).lng_max && latLng.longitude > boxlist.get(i).lng_min)
            {
                result.add(boxlist.get(i).name);
            }
        }
        return result;
    }

    /**
     * Axis-aligned bounds for one county, in degrees.
     */
    class CountyBox {
        double lat_max;
        double lat_min;
        double lng_max;
        double lng_min;
        String name;
    }

    class Point {
        double x;
        double y;
    }

    /**
     * Z-component of the 2D cross product of vectors a and b.
     */
    double cross(Point a, Point b) {
        return a.x * b.y - a.y * b.x;
    }

    /**
     * Cross product of p0→p1 and p0→p2: positive when p2 is counterclockwise from p0→p1, negative
     * when clockwise, zero when collinear.
     */
    double cross(Point p0, Point p1, Point p2) {
        return (p1.x - p0.x) * (p2.y - p0.y) - (p1.y - p0.y) * (p2.x - p0.x);
    }

    // Checks whether the intervals [min1, max1] and [min2, max2] overlap
    Boolean intersect1D(double min1, double max1, double min2, double max2) {
        double max_min;
        double min_max;
        double temp;

        double Ta = min1;
        double Tb = max1;
        double Tc = min2;
        double Td = max2;
        // Swapping lets callers pass interval endpoints in either order.
        if (Ta > Tb) {
            temp = Ta;
            Ta = Tb;
            Tb = temp;
        }
        if (Tc > Td) {
            temp = Tc;
            Tc = Td;
            Td = temp;
        }
        if (Tc > Ta) {
            max_min = Tc;
        } else {
            max_min = Ta;
        }
        if (Td < Tb) {
            min_max = Td;
        } else {
            min_max = Tb;
        }

        // Overlap holds when the larger minimum does not exceed the smaller maximum. For [1,3] and
        // [3,5], both are 3, so touching counts.
        return (max_min <= min_max);

    }

    // Checks whether segment p1-p2 intersects segment p3-p4
    Boolean intersect(Point p1, Point p2, Point p3, Point p4) {
        // The bounding-range test rejects collinear segments that do not overlap, which would
        // otherwise pass with zero cross products. Each segment's endpoints must then lie on
        // opposite sides of, or on, the other segment's line.
        return ((intersect1D(p1.x, p2.x, p3.x, p4.x) && intersect1D(p1.y, p2.y, p3.y, p4.y))
                && cross(p1, p2, p3) * cross(p1, p2, p4) <= 0.0 && cross(p3, p4, p1) * cross(p3, p4, p2) <= 0.0);
    }
}
