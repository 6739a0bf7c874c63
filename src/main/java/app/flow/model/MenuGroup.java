/*
 * Member-less type used as the element type of MenuData's authorization lists.
 */
package app.flow.model;

public class MenuGroup {
}
