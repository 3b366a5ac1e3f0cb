/*
 * Stand-in server (test sources): the sector (board) detail of stubs/data/backend/sector.json; each element and
 * industry stock's price and change are the stand-in market's quote at the request, and the board's change and its
 * rising / flat / falling counts are worked out from its element stocks.
 */
package standin.backend;

import java.util.Locale;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import standin.quote.Market;

public class SectorRoutes implements Routes {

    private final JsonObject data = Backend.data("sector").getAsJsonObject();

    @Override
    public void register(Backend backend) {
        backend.get("rjhy-gmg-quote/api/1/stock/board/stocks", call -> {
            for (JsonElement e : data.getAsJsonArray("boards")) {
                JsonObject board = e.getAsJsonObject();
                if (board.get("code").getAsString().equalsIgnoreCase(call.param("boardId", ""))) {
                    return Backend.result(1, withCounts(withQuotes(board.deepCopy())));
                }
            }
            return Backend.error(-1, "板块不存在");
        });
    }

    /** Each element and industry stock's last price and change ("+1.85%") from the market now. */
    private static JsonObject withQuotes(JsonObject board) {
        for (String list : new String[]{"elementStocks", "industryStocks"}) {
            for (JsonElement s : board.getAsJsonArray(list)) {
                JsonObject stock = s.getAsJsonObject();
                Market.Instrument quote = Market.get()
                        .find(stock.get("market").getAsString(), stock.get("stock_id").getAsString());
                stock.addProperty("last_price", quote.last());
                stock.addProperty("up_down_val", String.format(Locale.ROOT, "%+.2f%%", quote.changePercent()));
            }
        }
        return board;
    }

    private static JsonObject withCounts(JsonObject board) {
        int rise = 0;
        int fall = 0;
        int flat = 0;
        double sum = 0;
        int n = 0;
        for (JsonElement s : board.getAsJsonArray("elementStocks")) {
            double change = Double.parseDouble(s.getAsJsonObject().get("up_down_val").getAsString()
                    .replace("%", "").replace("+", ""));
            if (change > 0) {
                rise++;
            } else if (change < 0) {
                fall++;
            } else {
                flat++;
            }
            sum += change;
            n++;
        }
        board.addProperty("rise", rise);
        board.addProperty("fall", fall);
        board.addProperty("flat", flat);
        board.addProperty("up_down", n == 0 ? 0 : Math.round(sum / n * 100) / 100.0);
        return board;
    }
}
