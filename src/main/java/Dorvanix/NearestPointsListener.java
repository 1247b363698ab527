package Dorvanix;

/**
 * Declares no methods; the view only stores it.
 */
public interface NearestPointsListener {

}
