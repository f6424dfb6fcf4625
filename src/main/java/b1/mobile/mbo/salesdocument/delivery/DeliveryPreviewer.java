/*
 * Delivery previewer that keeps BasePreviewer's behavior unchanged.
 */
package b1.mobile.mbo.salesdocument.delivery;

import b1.mobile.mbo.salesdocument.BasePreviewer;

public class DeliveryPreviewer extends BasePreviewer {
}
