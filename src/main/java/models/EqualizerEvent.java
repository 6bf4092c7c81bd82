/*
 * Class with no fields, so its instances carry no data beyond their type.
 */
package models;

public class EqualizerEvent {
}
