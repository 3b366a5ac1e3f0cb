/*
 * Stand-in server (test sources): fund flow of the backend HTTP stand-in (NewStockApi's
 * queryOptionalStockFinanceRank and queryPlateFinanceRank). A stock's flows are worked out from its day in the
 * stand-in market as the detail's fund tab works them out (QuoteDetailRoutes), its price and change are the
 * market's quote; a plate's flows come from stubs/data/backend/fundflow.json and its change is its member stocks'
 * in the market, worked out as QuoteListRoutes works out a plate's rate: the members are the sector board's
 * stocks of the plate's code (stubs/data/backend/sector.json), else quotelist.json's plate of its code or name,
 * else the plate's own. The answer holds the market's stocks the app asked for, or the plates of the kind it
 * asked for, sorted by the column and direction that it asked for, one page at a time.
 */
package standin.backend;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import standin.quote.Market;

public class FundFlowRoutes implements Routes {
    private static final String BASE = "rjhy-gmg-quote/api/1/stock/quote/";
    private final JsonArray boards = Backend.data("sector").getAsJsonObject().getAsJsonArray("boards");
    private final JsonArray listedPlates = Backend.data("quotelist").getAsJsonObject().getAsJsonArray("plates");

    @Override
    public void register(Backend backend) {
        backend.post(BASE + "queryOptionalStockFinanceRank", call -> {
            JsonObject body = call.json() == null ? new JsonObject() : call.json().getAsJsonObject();
            JsonArray asked = body.has("stocks") && body.get("stocks").isJsonArray() ? body.getAsJsonArray("stocks") : new JsonArray();
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement want : asked) {
                Market.Instrument quote = find(want.getAsJsonObject());
                if (quote != null && !quote.isIndex()) {
                    // very large, large, middle and small orders' in and out, as the detail's fund tab has them
                    double[] f = QuoteDetailRoutes.registered.flows(quote.today());
                    JsonObject row = new JsonObject();
                    row.addProperty("SecurityCode", quote.marketCode());
                    row.addProperty("SecurityName", quote.name);
                    row.addProperty("LsPri", quote.last());
                    // a fraction, as the list shows it times 100
                    row.addProperty("Rate", quote.changePercent() / 100);
                    row.addProperty("MainIn", f[0] + f[2]);
                    row.addProperty("MainOut", f[1] + f[3]);
                    row.addProperty("NetMainIn", f[0] + f[2] - f[1] - f[3]);
                    row.addProperty("NetMaxOrd", f[0] - f[1]);
                    // the small orders' net sale over their turnover
                    row.addProperty("Ei", (f[7] - f[6]) / (f[6] + f[7]));
                    rows.add(row);
                }
            }
            // Sort keys 1000007..1000011 (the app's OptionalFundFlowSortKey); asc 1 is ascending.
            sort(rows, column(intOf(body, "sort") - 1000006), intOf(body, "asc") == 1);
            return Backend.result(0, rows);
        });
        backend.post(BASE + "queryPlateFinanceRank", call -> {
            JsonObject body = call.json() == null ? new JsonObject() : call.json().getAsJsonObject();
            int plateType = intOf(body, "PlateType");
            String kind = plateType == 1 ? "industry" : plateType == 2 ? "concept" : "area";
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement e : Backend.data("fundflow").getAsJsonObject().getAsJsonObject("plates").getAsJsonArray(kind)) {
                JsonObject plate = e.getAsJsonObject();
                JsonObject row = new JsonObject();
                row.addProperty("SecurityCode", plate.get("code").getAsString());
                row.addProperty("SecurityName", plate.get("name").getAsString());
                row.addProperty("PlateRate", QuoteListRoutes.plateRate(members(plate)));
                row.addProperty("MainIn", plate.get("mainIn").getAsDouble());
                row.addProperty("MainOut", plate.get("mainOut").getAsDouble());
                row.addProperty("NetMainIn", plate.get("mainIn").getAsDouble() - plate.get("mainOut").getAsDouble());
                row.addProperty("NetMaxOrd", plate.get("netMaxOrd").getAsDouble());
                rows.add(row);
            }
            // RankKind 1..5 (the app's FundFlowSortKey); RankType 1 is ascending.
            sort(rows, column(intOf(body, "RankKind")), intOf(body, "RankType") == 1);
            int start = Math.max(0, intOf(body, "Start"));
            int limit = body.has("Lmt") ? intOf(body, "Lmt") : 15;
            List<JsonObject> page = start >= rows.size() ? new ArrayList<>() : rows.subList(start, Math.min(rows.size(), start + limit));
            JsonObject data = new JsonObject();
            data.add("IndustryPlate", plateType == 1 ? Backend.gson().toJsonTree(page) : new JsonArray());
            data.add("ConceptPlate", plateType == 2 ? Backend.gson().toJsonTree(page) : new JsonArray());
            data.add("RegionPlate", plateType != 1 && plateType != 2 ? Backend.gson().toJsonTree(page) : new JsonArray());
            return Backend.result(0, data);
        });
    }

    /** 1 NetMaxOrd, 2 NetMainIn, 3 MainIn, 4 MainOut, 5 the change. */
    private static String column(int key) {
        switch (key) {
            case 1: return "NetMaxOrd";
            case 2: return "NetMainIn";
            case 4: return "MainOut";
            case 5: return "Rate";
            default: return "MainIn";
        }
    }

    private static void sort(List<JsonObject> rows, String column, boolean ascending) {
        Comparator<JsonObject> order = Comparator.comparingDouble(row -> value(row, column));
        rows.sort(ascending ? order : order.reversed());
    }

    private static double value(JsonObject row, String column) {
        if (column.equals("Rate") && !row.has("Rate")) {
            column = "PlateRate";
        }
        return row.get(column).getAsDouble();
    }

    private static Market.Instrument find(JsonObject want) {
        String market = want.has("market") ? want.get("market").getAsString() : "";
        String symbol = want.has("symbol") ? want.get("symbol").getAsString() : "";
        return Market.get().find(market.trim(), symbol.trim());
    }

    /**
     * A plate's member stocks ("sh600519"): the sector board of its code, else quotelist.json's plate of its code or
     * name, else its own.
     */
    private JsonArray members(JsonObject plate) {
        String code = plate.get("code").getAsString();
        for (JsonElement e : boards) {
            JsonObject board = e.getAsJsonObject();
            if (board.get("code").getAsString().equalsIgnoreCase(code)) {
                JsonArray members = new JsonArray();
                for (JsonElement element : board.getAsJsonArray("elementStocks")) {
                    JsonObject stock = element.getAsJsonObject();
                    members.add(stock.get("market").getAsString() + stock.get("stock_id").getAsString());
                }
                return members;
            }
        }
        for (JsonElement e : listedPlates) {
            JsonObject listed = e.getAsJsonObject();
            if (listed.get("code").getAsString().equalsIgnoreCase(code) || listed.get("name").equals(plate.get("name"))) {
                return listed.getAsJsonArray("members");
            }
        }
        return plate.getAsJsonArray("members");
    }

    private static int intOf(JsonObject o, String key) {
        try {
            return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsInt() : 0;
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
