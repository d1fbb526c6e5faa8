// Stand-in for Brigadier's CommandDispatcher (written for this project): holds the command tree, parses
// a typed line against it (trying every usable branch and keeping the best parse) and runs the command.
package com.mojang.brigadier;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContextBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;

public class CommandDispatcher<S> {
	private record Parse<S>(CommandContextBuilder<S> context, StringReader reader, Map<CommandNode<S>, CommandSyntaxException> errors) {
	}

	private final RootCommandNode<S> root = new RootCommandNode<>();

	public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
		LiteralCommandNode<S> node = command.build();
		root.addChild(node);
		return node;
	}

	public RootCommandNode<S> getRoot() {
		return root;
	}

	public int execute(String input, S source) throws CommandSyntaxException {
		Parse<S> parse = parseNodes(root, new StringReader(input), new CommandContextBuilder<>(source));
		StringReader reader = parse.reader();
		if (reader.canRead()) {
			if (parse.errors().size() == 1)
				throw parse.errors().values().iterator().next();
			if (parse.context().getNodes().isEmpty())
				throw new CommandSyntaxException("Unknown or incomplete command, see below for error", input, reader.getCursor());
			throw new CommandSyntaxException("Incorrect argument for command", input, reader.getCursor());
		}
		Command<S> command = parse.context().getCommand();
		if (command == null)
			throw new CommandSyntaxException("Unknown or incomplete command, see below for error", input, reader.getCursor());
		// Runs the parsed command and returns its value; no result consumer is told and no forks
		// run, unlike Brigadier.
		return command.run(parse.context().build());
	}

	private Parse<S> parseNodes(CommandNode<S> node, StringReader original, CommandContextBuilder<S> contextSoFar) {
		Map<CommandNode<S>, CommandSyntaxException> errors = new LinkedHashMap<>();
		List<Parse<S>> potentials = new ArrayList<>();
		for (CommandNode<S> child : node.getRelevantNodes(original)) {
			if (!child.canUse(contextSoFar.getSource()))
				continue;
			CommandContextBuilder<S> context = contextSoFar.copy();
			StringReader reader = new StringReader(original);
			try {
				child.parse(reader, context);
				if (reader.canRead() && reader.peek() != ' ')
					throw new CommandSyntaxException("Expected whitespace to end one argument, but found trailing data", reader.getString(), reader.getCursor());
			} catch (CommandSyntaxException e) {
				errors.put(child, e);
				continue;
			}
			context.withCommand(child.getCommand());
			// Nodes carry no redirect here, so parsing always goes on into the child's own
			// children; Brigadier continues at a node's redirect target.
			if (reader.canRead(2)) {
				reader.skip();
				potentials.add(parseNodes(child, reader, context));
			} else {
				potentials.add(new Parse<>(context, reader, Map.of()));
			}
		}
		if (potentials.isEmpty())
			return new Parse<>(contextSoFar, original, errors);
		// Best first: the whole line read, then no errors.
		potentials.sort((a, b) -> {
			if (a.reader().canRead() != b.reader().canRead())
				return a.reader().canRead() ? 1 : -1;
			if (a.errors().isEmpty() != b.errors().isEmpty())
				return a.errors().isEmpty() ? -1 : 1;
			return 0;
		});
		return potentials.get(0);
	}
}
