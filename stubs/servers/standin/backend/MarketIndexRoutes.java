/*
 * Stand-in server (test sources): rise and fall counts of the Hong Kong and US indexes (NewStockApi's
 * QueryRFCountByMarket), from stubs/data/backend/marketindex.json, for the market the app asks for. An unknown
 * market gets the app's error code.
 */
package standin.backend;

import com.google.gson.JsonElement;

public class MarketIndexRoutes implements Routes {

    @Override
    public void register(Backend backend) {
        backend.get("rjhy-gmg-quote/api/1/stock/quote/caixun/curhq/QueryRFCountByMarket", call -> {
            String market = call.param("market", "").toLowerCase();
            JsonElement counts = Backend.data("marketindex").getAsJsonObject().getAsJsonObject("riseFall").get(market);
            return counts == null ? Backend.error(-1, "unknown market " + market) : Backend.result(0, counts);
        });
    }
}
