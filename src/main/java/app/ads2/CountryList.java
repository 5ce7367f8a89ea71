/*
 * Builds a static ParallelListStore of two-letter codes paired with display names once, at class
 * load, and exposes the store's values list as a fresh list of strings. The store's sorted index
 * and two lists are created before the entries are added in the order written. Because of this,
 * any reader after class initialization sees the filled store.
 */
package app.ads2;

import app.ads.ParallelListStore;

import java.util.ArrayList;
import java.util.TreeMap;

public final class CountryList {
    /**
     * The reference is fixed at class init, but the store itself stays mutable, so code holding it
     * can still add entries.
     */
    public static final ParallelListStore countries;

    static {
        // The TreeMap and both ArrayLists are set before the first addEntry call, because every
        // entry below goes into this same store.
        ParallelListStore dto = new ParallelListStore();
        dto.sortedIndex = new TreeMap();
        dto.names = new ArrayList();
        dto.values = new ArrayList();

        // 111 entries follow, each a two-letter code and a label. The labels for XX and MM are
        // bracketed rather than country names, and some names are written with Unicode escapes.
        dto.addEntry("XX", "[Anonymous]");
        dto.addEntry("DZ", "Algeria");
        dto.addEntry("AR", "Argentina");
        dto.addEntry("AM", "Armenia");
        dto.addEntry("AU", "Australia");
        dto.addEntry("AZ", "Azerbaycan");
        dto.addEntry("BJ", "B\u00e9nin");
        dto.addEntry("BY", "Belarus");
        dto.addEntry("BE", "Belgique, Belgi\u00eb");
        dto.addEntry("BO", "Bolivia");
        dto.addEntry("BA", "Bosna i Hercegovina");
        dto.addEntry("BG", "Bulgaria");
        dto.addEntry("BI", "Burundi");
        dto.addEntry("BR", "Brasil");
        dto.addEntry("CA", "Canada");
        dto.addEntry("CM", "Cameroon");
        dto.addEntry("CN", "China, \u4e2d\u83ef\u4eba\u6c11\u5171\u548c\u570b");
        dto.addEntry("CL", "Chile");
        dto.addEntry("CD", "Congo (DRC)");
        dto.addEntry("CG", "Congo-Brazzaville");
        dto.addEntry("KM", "Comoros");
        dto.addEntry("CO", "Colombia");
        dto.addEntry("CR", "Costa Rica");
        dto.addEntry("CI", "C\u00f4te d'Ivoire");
        dto.addEntry("ME", "Crna Gora");
        dto.addEntry("CZ", "\u010cesk\u00e1 republika");
        dto.addEntry("DK", "Danmark");
        dto.addEntry("DE", "Deutschland");
        dto.addEntry("EC", "Ecuador");
        dto.addEntry("EE", "Eesti");
        dto.addEntry("EG", "Egypt");
        dto.addEntry("ET", "Ethiopia");
        dto.addEntry("ES", "Espa\u00f1a");
        dto.addEntry("FR", "France");
        dto.addEntry("GH", "Ghana");
        dto.addEntry("GN", "Guinea Conakry");
        dto.addEntry("GR", "Greece, \u0395\u03bb\u03bb\u03ac\u03b4\u03b1");
        dto.addEntry("HT", "Haiti");
        dto.addEntry("HR", "Hrvatska");
        dto.addEntry("IN", "India, Bh\u0101rat");
        dto.addEntry("ID", "Indonesia");
        dto.addEntry("IE", "Ireland, \u00c9ire");
        dto.addEntry("IS", "\u00cdsland");
        dto.addEntry("IT", "It\u00e0lia");
        dto.addEntry("IL", "Israel");
        dto.addEntry("JM", "Jamaica");
        dto.addEntry("YU", "Jugoslavija");
        dto.addEntry("JP", "Japan, \u65e5\u672c");
        dto.addEntry("KE", "Kenya");
        dto.addEntry("KZ", "\u049a\u0430\u0437\u0430\u049b\u0441\u0442\u0430\u043d");
        dto.addEntry("KW", "Kuwait");
        dto.addEntry("KG", "\u041a\u044b\u0440\u0433\u044b\u0437\u0441\u0442\u0430\u043d");
        dto.addEntry("CY", "K\u00fdpros");
        dto.addEntry("LV", "Latvija");
        dto.addEntry("LB", "Lebanon");
        dto.addEntry("LT", "Lietuva");
        dto.addEntry("LU", "Luxembourg");
        dto.addEntry("MG", "Madagascar");
        dto.addEntry("HU", "Magyarorsz\u00e1g");
        dto.addEntry("MK", "Makedonija");
        dto.addEntry("MT", "Malta");
        dto.addEntry("MM", "[Mars]");
        dto.addEntry("MZ", "Mo\u00e7ambique");
        dto.addEntry("MA", "Morocco");
        dto.addEntry("MX", "M\u00e9xico");
        dto.addEntry("MD", "Moldova");
        dto.addEntry("MC", "Monaco");
        dto.addEntry("MN", "Mongolia");
        dto.addEntry("NL", "Nederland");
        dto.addEntry("NI", "Nicaragua");
        dto.addEntry("NE", "Niger");
        dto.addEntry("NG", "Nigeria");
        dto.addEntry("NO", "Norge");
        dto.addEntry("AT", "\u00d6sterreich");
        dto.addEntry("PA", "Panam\u00e1");
        dto.addEntry("PS", "Palestine");
        dto.addEntry("PY", "Paraguay");
        dto.addEntry("PH", "Philippines");
        dto.addEntry("PL", "Polska");
        dto.addEntry("PE", "Per\u00fa");
        dto.addEntry("DO", "Rep\u00fablica Dominicana");
        dto.addEntry("PT", "Portugal");
        dto.addEntry("RO", "Rom\u00eenia");
        dto.addEntry("RU", "\u0420\u043e\u0441\u0441\u0438\u044f");
        dto.addEntry("GE", "Sakartvelo");
        dto.addEntry("SM", "San Marino");
        dto.addEntry("SA", "Saudi Arabia");
        dto.addEntry("CH", "Schweiz");
        dto.addEntry("SN", "Senegal");
        dto.addEntry("AL", "Shqiperia");
        dto.addEntry("SI", "Slovenija");
        dto.addEntry("SK", "Slovensko");
        dto.addEntry("KR", "South Korea, \ud55c\uad6d/\u97d3\u570b");
        dto.addEntry("CS", "Srbija i Crna Gora");
        dto.addEntry("RS", "Srbija");
        dto.addEntry("LK", "Sri Lanka");
        dto.addEntry("SD", "Sudan");
        dto.addEntry("FI", "Suomi");
        dto.addEntry("SE", "Sverige");
        dto.addEntry("TJ", "\u0422\u043e\u04b7\u0438\u043a\u0438\u0441\u0442\u043e\u043d");
        dto.addEntry("TH", "Thailand");
        dto.addEntry("TN", "Tunisia");
        dto.addEntry("TR", "T\u00fcrkiye");
        dto.addEntry("UG", "Uganda");
        dto.addEntry("UA", "\u0423\u043a\u0440\u0430\u0457\u043d\u0430");
        dto.addEntry("AE", "United Arab Emirates");
        dto.addEntry("GB", "United Kingdom");
        dto.addEntry("US", "United States");
        dto.addEntry("UZ", "Uzbekistan");
        dto.addEntry("VE", "Venezuela");
        dto.addEntry("ZM", "Zambia");

        countries = dto;
    }

    /**
     * Copies the store's values list element by element into a new ArrayList, so callers may
     * change the result without affecting the store. Each element is cast to String, so a
     * non-String value would throw ClassCastException.
     */
    public static ArrayList getCountryNames() {
        ArrayList list = new ArrayList();
        ArrayList internal = (ArrayList) countries.values;
        int size = internal.size();
        int i = 0;
        // The index advances inside the get call, stepping from 0 to size-1. size is read once
        // before the loop, so the copy matches the list's length at entry.
        while (i < size) {
            list.add((String) internal.get(i++));
        }
        return list;
    }
}
