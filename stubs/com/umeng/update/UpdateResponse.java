// Stand-in for the Umeng update SDK (com.umeng.update): the description of an available update.
package com.umeng.update;

/**
 * None of the SDK's fields, such as the version, are here.
 */
public class UpdateResponse {
}
