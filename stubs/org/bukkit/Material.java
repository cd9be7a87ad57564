// Stand-in of Bukkit's Material.
package org.bukkit;

public enum Material
{
	PLAYER_HEAD, SKELETON_SKULL, ZOMBIE_HEAD, CREEPER_HEAD
}
