/*
 * An empty marker type with no state; only code in its own package can create one.
 */
package ads.network;

/** Only passed to ScreenStateReceiver's constructor, so that just this package builds one. */
final class ReceiverAccessTag {
    ReceiverAccessTag() {
    }
}
