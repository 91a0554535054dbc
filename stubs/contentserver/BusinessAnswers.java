// Stand-in for the app's remote servers (the content server, see README): BusinessAnswers.
package contentserver;

import static contentserver.ContentServer.*;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/** Businesses around a point: GET /api/appservices.php?action=business_circles&longitude=&latitude=&distance= (metres); data in store/business.json. */
class BusinessAnswers {

	static void init() {
		on(CisAnswers.CIS + "business_circles", BusinessAnswers::circles);
	}

	/** The businesses within distance of the point, nearest first. */
	static Object circles(Req r) {
		double lat = Double.parseDouble(r.p("latitude")), lng = Double.parseDouble(r.p("longitude"));
		List<Map<String, Object>> near = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> b : list("business", "businesses")) {
			if (metres(lat, lng, b) <= r.pi("distance", 0)) {
				near.add(b);
			}
		}
		near.sort(Comparator.comparingDouble(b -> metres(lat, lng, b)));
		List<Object> out = new ArrayList<Object>();
		for (Map<String, Object> b : near) {
			out.add(obj("longitude", Double.parseDouble(s(b, "longitude")), "latitude", Double.parseDouble(s(b, "latitude")), "title", s(b, "title"),
					"address", s(b, "address"), "telephone", s(b, "telephone"), "id", i(b, "id"), "image_url", s(b, "image_url")));
		}
		return json(obj("lists", out));
	}

	/** Great-circle distance in metres from the point to the business (earth radius 6371 km). */
	static double metres(double lat, double lng, Map<String, Object> b) {
		double lat2 = Double.parseDouble(s(b, "latitude")), lng2 = Double.parseDouble(s(b, "longitude"));
		double a = Math.pow(Math.sin(Math.toRadians(lat2 - lat) / 2), 2)
				+ Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(Math.toRadians(lng2 - lng) / 2), 2);
		return 2 * 6371000 * Math.asin(Math.sqrt(a));
	}
}
