package app.mikrotik;

/**
 * The JsonResponse that MikrotikSyncThread collects the router's facts into for one run.
 */
public class ServerFetcher extends JsonResponse {
}
