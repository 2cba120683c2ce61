/*
 * Declares one call, getUser, that returns a User and throws no checked exception.
 */
package com.garvanex.xindb.data.repository.repositoryInterface;

import com.garvanex.xindb.data.User;

public interface IUserRepository {

    public User getUser();


}
