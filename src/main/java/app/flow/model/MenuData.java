/*
 * Moshi binding target for menu JSON: four lists, each read from an explicitly named key carrying
 * an English or German suffix. Each list is null until filled.
 */
package app.flow.model;

import com.squareup.moshi.Json;
import java.util.List;

public class MenuData {

    @Json(name = "authorizationData_en")
    public List<MenuGroup> authorizationDataEn = null;
    @Json(name = "dataSummary_en")
    public List<MenuItemGroup> dataSummaryEn = null;
    @Json(name = "authorizationData_de")
    public List<MenuGroup> authorizationDataDe = null;
    @Json(name = "dataSummary_de")
    public List<MenuItemGroup> dataSummaryDe = null;
}
