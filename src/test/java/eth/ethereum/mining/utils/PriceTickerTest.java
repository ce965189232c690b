/*
 * Serves one fixed JSON ticker from a JDK HttpServer on a free loopback port and points
 * RetrofitClient at it with a /v1/ base URL. The test then checks the path and query that
 * CoinService requests, and how the JSON fields land in Coin.
 */
package eth.ethereum.mining.utils;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;

import eth.ethereum.mining.model.Coin;
import eth.ethereum.mining.service.CoinService;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

/** The ticker call: CoinService built by RetrofitClient as ApiUtils builds it, against a local server. */
public class PriceTickerTest {
    @Test
    public void fetchesTheTickerWithEuroPrices() throws Exception {
        // Port 0 lets the system pick a free port, which getAddress reads back below.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // A one-element array lets the handler lambda hand the request URI back to the test.
        String[] asked = new String[1];
        server.createContext("/", exchange -> {
            asked[0] = exchange.getRequestURI().toString();
            byte[] body = "{\"id\":\"bitcoin\",\"price_usd\":\"64000.5\",\"price_eur\":\"59000.25\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            String baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/v1/";
            Coin coin = RetrofitClient.getClient(baseUrl).create(CoinService.class).getPriceCoin().execute().body();
            assertEquals("/v1/ticker/bitcoin/?convert=EUR", asked[0]);
            assertEquals("bitcoin", coin.getId());
            assertEquals("64000.5", coin.getPriceUsd());
            assertEquals("59000.25", coin.getPriceEur());
        } finally {
            // The server is stopped with no delay even when an assertion fails.
            server.stop(0);
        }
    }
}
