/*
 * Runs a server plugin that lets players put money bounties on other online players with the
 * bounty command, pays the bounty to whoever kills the target, and drops heads from killed players
 * and mobs at configured percentages. Bounties live in one config string that getList parses into
 * the bountylist map. addList and rmList edit that string and then call load, which saves the
 * config, reparses the map and rereads settings through setup. Money moves through the Vault
 * Economy held in econ, which setupEconomy must set before a bounty is set or paid. The two death
 * handlers share headchanceenabled and chance for head drops.
 */
package dqu.cocokiller;

import dqu.updater.AutoUpdate;

import java.util.HashMap;
import java.util.Random;
import java.util.Set;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.SkullMeta;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin implements Listener
{
	
/**
 * Set when the instance is created; every config read and write below goes through this reference,
 * and load persists it with saveConfig.
 */
public FileConfiguration config = this.getConfig();
/**
 * Key is the target's name and value is {sender name, amount}, so the stored entry
 * "Steve:Alex,500;" becomes Steve -> [Alex, 500]; load rebuilds it after each edit.
 */
public HashMap < String, String[] > bountylist;
public ConfigurationSection bounty;
public ConfigurationSection headchance;
public ConfigurationSection messages;
public boolean broadcast;
public boolean headchanceenabled;
public boolean bountyops;
/**
 * Lower bound for /bounty set, read by setup; a bountymax of 0 turns the upper bound off.
 */
public int bountymin;
public int bountymax;
public String prefix;
public String cursign;
/**
 * Stays null until setupEconomy finds a registered Economy provider.
 */
public static Economy econ = null;
public Random rand = new Random();
	
	
	@Override
	public void onEnable() 
	{
		//check updates
		getLogger().info("Checking for updates...");
		// The plugin's own jar path, handed to AutoUpdate together with the update locations.
		String path = getFile().getAbsoluteFile().toString();
		new AutoUpdate(this, "https://updates.example/cocokiller/info.txt", "https://updates.example/cocokiller/cocokiller.jar", true, false, false, path);	
		
		// copyDefaults plus saveDefaultConfig writes the bundled defaults when no config file
		// exists yet, so setup finds its sections.
		config.options().copyDefaults(true);
		saveDefaultConfig();
		getServer().getPluginManager().registerEvents(this, this);
		
		// Has to run before any command or event uses bountylist, messages or prefix.
		load();
		
		getLogger().info("Plugin has been enabled! Current version is " + getServer().getPluginManager().getPlugin("Cocokiller").getDescription().getVersion());
	}
	
	@Override
	public void onDisable()
	{
		getLogger().info("Plugin has been disabled!");
		// daftar target = nama
		// nilai = pengirim,jumlah;
		// ex Steve: Alex,500;
	}
	
	public HashMap<String, String[]> getList()
	{
		HashMap<String, String[]> list = new HashMap<String, String[]>();
		// Expected format is repeated "target:sender,amount;" entries.
		String data = this.config.getString("bountylist");
		// A null or empty string makes split or the [1] index throw, so the catch returns the map
		// empty; entries parsed before a failure stay in it.
		try
		{
		for (String pair : data.split(";"))
        {
            String[] valuesraw = pair.split(":");
            list.put(valuesraw[0], valuesraw[1].split(","));
        }
		}
		catch (Exception e)
		{
			getLogger().info("The bounty list is empty!");
		}
		return list;
	}
	
	/**
	 * Caches config sections and values into the fields; a non-numeric minamount or maxamount
	 * throws NumberFormatException from parseInt.
	 */
	public void setup()
	{
		messages = config.getConfigurationSection("Messages");
		bounty = config.getConfigurationSection("Bounty");
		headchance = config.getConfigurationSection("HeadChance");
		if(messages.getBoolean("prefixenabled"))
		{
			prefix = messages.getString("prefix");
			prefix = ChatColor.translateAlternateColorCodes('&', prefix);
		}
		else
		{
			// The prefix is empty here, but getMessage still adds a space after it.
			prefix = "";
		}
		cursign = bounty.getString("currency");
		broadcast = messages.getBoolean("broadcast");
		headchanceenabled = headchance.getBoolean("enabled");
		bountyops = bounty.getBoolean("canbountyops");
		bountymin = Integer.parseInt(bounty.getString("minamount"));
		bountymax = Integer.parseInt(bounty.getString("maxamount"));
		// Without an economy the plugin disables itself, because set and the kill reward both call
		// econ.
		if (!setupEconomy() )
        {
			getLogger().warning("This plugin needs Vault to run");
            Bukkit.getPluginManager().disablePlugin(this);
        }
	}
	/**
	 * Returns false when the Vault plugin is absent or no Economy service is registered, and true
	 * only once econ holds a provider.
	 */
	public boolean setupEconomy() 
	{
        if (getServer().getPluginManager().getPlugin("Vault") == null) 
        {
            return false;
        }
        RegisteredServiceProvider<Economy> rsp = getServer().getServicesManager().getRegistration(Economy.class);
        if (rsp == null) 
        {
            return false;
        }
        econ = rsp.getProvider();
        return econ != null;
    }
	
	public void addList(String player, String target, String amount)
	{
		// A target that already has an entry is left unchanged, so a name appears at most once in
		// the string.
		if(bountylist.containsKey(target))
		{
			// do nothing
		}
		else
		{
			String data = config.getString("bountylist");
			String line = target + ":" + player + "," + amount + ";";
			data = data + line;
			config.set("bountylist", data);
			// load saves the edited string and reparses it, which keeps bountylist in step.
			load();
		}
	}
	
	
	/**
	 * Cuts one target's entry out of the stored string, from the start of its name through the
	 * next ';'.
	 */
	public void rmList(String target)
	{
		if(bountylist.containsKey(target))
		{
			// target:
			String data = config.getString("bountylist");
			String name = target + ":";
			int namelength = name.length();
			// Adding ';' in front finds the name only at the start of an entry, and the added
			// character offsets the index so it points at the entry's start in data; for
			// "Steve:Alex,500;Bob:Carl,20;" and Bob this gives 15.
			int nameposition = (";" + data).indexOf(";" + name);
			// Points at the ':' after the name: 15 + 4 - 1 = 18 in the example.
			int startfrom = nameposition + namelength - 1;
			// ...;
			int cyclelength = data.length() + 1;
			for(int i = 0; i < cyclelength; i++)
			{
				int checkpos = startfrom + i;
				char charnow = data.charAt(checkpos);
				if(charnow == ';')
				{
					// In the example the ';' is found at 26, leaving "Steve:Alex,500;".
					data = data.substring(0, nameposition) + data.substring(checkpos + 1);
					config.set("bountylist", data);
					load();
					break;
				}
			}
		}
	}
	
	/**
	 * saveConfig must come first so a config.set from addList or rmList is written before getList
	 * rereads the string.
	 */
	public void load()
	{
		saveConfig();
		bountylist = this.getList();
		setup();
		setupEconomy();
	}
	
	/**
	 * When replace is false the last three arguments are ignored, so callers pass null.
	 */
	public String getMessage(String path, Boolean replace, String player, String target, String amount)
	{
		String message = ChatColor.translateAlternateColorCodes('&', messages.getString(path));
		if(replace)
		{
			return prefix + " " + message
	    		.replace("%player%", player)
	    		.replace("%amount%", cursign + Integer.parseInt(amount))
	    		.replace("%target%", target);
		}
		else
		{
			return prefix + " " + message;
		}
	}
	
	/**
	 * nextInt(100) yields 0 to 99, so a setting of 25 succeeds for 25 of the 100 values, 0 never
	 * succeeds and 100 always does.
	 */
	public boolean chance(String mobType)
	{
		// Mob types without their own key fall back to HeadChance.other, and only when
		// otherenabled is true.
		String configdata = this.config.getString("HeadChance." + mobType.toLowerCase());
		if(configdata != null)
		{
			int percentage = Integer.parseInt(configdata);
			int random = rand.nextInt(100);
			if (random < percentage)
			{
				return true;
			}
			else
			{
				return false;
			}
		}
		else
		{
			//mobtype = other
			if(this.config.getBoolean("HeadChance.otherenabled"))
			{
				configdata = this.config.getString("HeadChance.other");
				int percentage = Integer.parseInt(configdata);
				int random = rand.nextInt(100);
				if (random < percentage)
				{
					return true;
				}
				else
				{
					return false;
				}
			}
			return false;
		}
	}
	
	/**
	 * The display name uses the input as given, so a mob head from onEntityDeath reads like "BLAZE
	 * Head"; the match is case-insensitive.
	 */
	public ItemStack getHead(String playername)
	{
		
		// name       = owner whose skin is used for the head
		// playername = the player or mob type the head is for
		
		String name = playername;
		if (playername.equalsIgnoreCase("blaze"))
		{
			name = "MHF_Blaze";
		}
		else if (playername.equalsIgnoreCase("spider"))
		{
			name = "MHF_Spider";
		}
		else if (playername.equalsIgnoreCase("chicken"))
		{
			name = "HeadAdmin";
		}
		else if (playername.equalsIgnoreCase("enderman"))
		{
			name = "SampleEnderHead";
		}
		else if (playername.equalsIgnoreCase("mushroom_cow"))
		{
			name = "MHF_MushroomCow";
		}
		else if (playername.equalsIgnoreCase("ocelot"))
		{
			name = "MHF_Ocelot";
		}
		else if (playername.equalsIgnoreCase("sheep"))
		{
			name = "SampleSheepHead";
		}
		else if (playername.equalsIgnoreCase("slime"))
		{
			name = "SampleSlimeHead";
		}
		else if (playername.equalsIgnoreCase("shulker"))
		{
			name = "MHF_Shulker";
		}
		
		ItemStack item = new ItemStack(Material.PLAYER_HEAD, 1);
		SkullMeta meta = (SkullMeta) item.getItemMeta();
		// Inputs not matched above are used as the owner name unchanged, which is how a killed
		// player's own name gives their head.
		meta.setOwner(name);
		meta.setDisplayName(playername + " Head");
		item. setItemMeta(meta);
		return item;
	}
	
	/**
	 * Handles only the bounty alias, and every path returns true.
	 */
	public boolean onCommand(CommandSender sender, Command command, String alias, String[] args)
	{
		// bounty cmd
		
		if(alias.equalsIgnoreCase("bounty"))
		{
			
			// Non-player senders fall through to the return below with no reply.
			if (sender instanceof Player)
			{
				// no arguments
				if(args.length == 0)
				{
					//send message
					String message = this.getMessage("cmdcmds", false, null, null, null);
					sender.sendMessage(message);
					sender.sendMessage("/bounty list - List of bounty.");
					sender.sendMessage("/bounty set <player> <amount> - Set bounty on someone. [CASE SENSETIVE!]");
					sender.sendMessage("/bounty remove <player - Remove bounty from someone.");
					return true;
				}
				// list
				if(args[0].equalsIgnoreCase("list"))
				{
					// show the list
					sender.sendMessage(prefix + " The list of bounty.");
					Set<String> keys = bountylist.keySet();
					for(String key: keys)
					{
						//send the message
					String values[] = bountylist.get(key);
					String message = this.getMessage("cmdlist", true, values[0], key, values[1]);
					sender.sendMessage(message);
					}
					return true;
				}
				// set
				if(args[0].equalsIgnoreCase("set"))
				{
					// Up to nine digits always fits in an int, so parseInt cannot overflow; a
					// negative value passes the pattern but is then checked against bountymin.
					if(args.length > 2 && args[2].matches("-?\\d{1,9}"))
					{
						
						// check online || and money
						int amount = Integer.parseInt(args[2]);
						String amountString = String.valueOf(amount);
						Player player = (Player) sender;
						Player target = Bukkit.getPlayerExact(args[1]);
						
						if(amount < bountymin)
						{
							String message = this.getMessage("cmdsmall", false, null, null, null);
							sender.sendMessage(message + " " + bountymin);
							return true;
						}
						else if (bountymax != 0)
						{
							if(amount > bountymax)
							{
								String message = this.getMessage("cmdbig", false, null, null, null);
								sender.sendMessage(message + " " + bountymax);
								return true;
							}
						}
						else
						{
							// continue!
						}
						if(target != null && target.isOnline())
						{
							// This reads canbountyops from the section directly; setup caches the
							// same key in bountyops.
							if(target.isOp() && !bounty.getBoolean("canbountyops"))
							{
								// send msg that u cant set bounty on ops
								String message = this.getMessage("cmdop", false, null, null, null);
								sender.sendMessage(message);
								return true;
							}
							else
							{
								// continue
							}
							
							// An existing bounty is refused before any money is taken.
							if(bountylist.containsKey(target.getName()))
							{
								sender.sendMessage(this.getMessage("cmdexists", true, sender.getName(), target.getName(), amountString));
								return true;
							}
							// check if sender got enough money;
							if(econ.has(player, amount))
							{
								// continue (withdraw the money)
								econ.withdrawPlayer(player, amount);
								// add to list
								addList(sender.getName(), target.getName(), amountString);
								// By now the amount has been withdrawn and addList has appended
								// and saved the entry.
								String message = this.getMessage("playerset", true, sender.getName(), target.getName(), amountString);
								sender.sendMessage(message);
								return true;
							}
							else
							{
								// send msg not enough money and return
								String message = this.getMessage("cmdnomoney", false, null, null, null);
								sender.sendMessage(message);
								return true;
							}
						}
						else
						{
							// send msg that they are offilne
							String message = this.getMessage("cmdwrongonline", true, sender.getName(), args[1], args[2]);
							sender.sendMessage(message);
							return true;
						}
					}	
					else
					{
						String message = this.getMessage("cmdwrong", false, null, null, null);
						sender.sendMessage(message);
						return true;
					}
				}
				//remove
				if(args[0].equalsIgnoreCase("remove") && args.length > 1)
				{
					// Only the player who set the bounty may remove it, compared ignoring case;
					// the lookup itself uses the exact name.
					String value[] = bountylist.get(args[1]);
					if(value != null && value[0].equalsIgnoreCase(sender.getName()))
					{
						//continue
						this.rmList(args[1]);
						String message = this.getMessage("cmdremove", false, null, null, null);
						sender.sendMessage(message);
						return true;
					}
					else
					{
						String message = this.getMessage("cmdrm", false, null, null, null);
						sender.sendMessage(message);
						return true;
					}
				}
				else
				{
					// wrong arguments
					String message = this.getMessage("cmdwrong", false, null, null, null);
					// Reached for an unknown subcommand or for remove without a player name, since
					// list and set have already returned.
					sender.sendMessage(message);
					return true;
				}
			}
			// Console and other non-player senders end here.
			return true;
		}
		return true;
	}
	
	@EventHandler
    public void onKill(PlayerDeathEvent event)
	{
		// A player death without a killing player gets no reward and no head.
		String killed = event.getEntity().getName();
		Player killerPlayer = event.getEntity().getKiller();
		// deaths without a killing player give no reward and no head
		if(killerPlayer == null)
		{
			return;
		}
		String killer = killerPlayer.getName();
		
		if(bountylist.containsKey(killed))
		{
			// add reward to killer then remove from list
			
			Player player = Bukkit.getPlayerExact(killer);
			// value[1] is read before rmList removes the entry, so the amount is still there for
			// the reward and message.
			String value[] = bountylist.get(killed);
			int amount = Integer.parseInt(value[1]);
			this.rmList(killed);
			econ.depositPlayer(player, amount);
			
			String message = this.getMessage("playerkill", true, killer, killed, value[1]);
			player.sendMessage(message);
		}
		if(this.headchanceenabled == false)
		{
			return;
		}
		// Player heads use the "player" key of HeadChance, which also means otherenabled is not
		// consulted when that key is set.
		if(this.chance("player"))
		{
			//get head item
			ItemStack item = this.getHead(killed);
			// drop on ground
			event.getDrops().add(item);
		}
		
	}
	
	/**
	 * MONITOR priority with ignoreCancelled means drops are added last and only for deaths that
	 * were not cancelled.
	 */
	@EventHandler(priority=EventPriority.MONITOR,ignoreCancelled=true)
    public void onEntityDeath(EntityDeathEvent event)
	{
		if(headchanceenabled == false)
		{
			return;
		}
		if(event.getEntity().getLastDamageCause() == null)
		{
			return;
		}
		// Only melee kills by a player qualify, so arrow, fire or fall deaths drop nothing extra.
		if(event.getEntity().getLastDamageCause().getCause() == EntityDamageEvent.DamageCause.ENTITY_ATTACK && event.getEntity().getKiller() != null)
		{
			if(event.getEntity().getType() == EntityType.SKELETON && chance("skeleton"))
			{
				event.getDrops().add(new ItemStack(Material.SKELETON_SKULL, 1));
			}
			else if(event.getEntity().getType() == EntityType.ZOMBIE && chance("zombie"))
			{
				event.getDrops().add(new ItemStack(Material.ZOMBIE_HEAD, 1));
			}
			else if(event.getEntity().getType() == EntityType.CREEPER && chance("creeper"))
			{
				event.getDrops().add(new ItemStack(Material.CREEPER_HEAD, 1));
			}
			else
			{
				// A skeleton, zombie or creeper whose roll failed above also reaches this branch,
				// so the pattern stops a second roll; players are excluded because onKill handles
				// them.
				String entityType = event.getEntity().getType().toString();
				// event, mobType
				if (!entityType.matches("PLAYER|SKELETON|ZOMBIE|CREEPER") && chance(entityType))
				{
					//get head item
					ItemStack item = this.getHead(entityType);
					// drop on ground
					event.getDrops().add(item);
				}
			}
		}
	}
	
	
}
