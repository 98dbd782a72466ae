package net.britevel.app.entiy;

import java.io.Serializable;

/**
 * Kept only as the element type of ReturnDish.returnPeoples, which nothing fills.
 */
public class ReturnPeople implements Serializable {
}
