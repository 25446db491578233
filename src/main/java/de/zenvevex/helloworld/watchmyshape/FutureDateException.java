package de.zenvevex.helloworld.watchmyshape;

/**
 * Thrown when a date that must lie in the past, such as a birthday, lies in the future.
 */
public class FutureDateException extends CalculationException {
}
